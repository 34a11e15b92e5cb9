/*
 * Routes execution through DialogedExecutor. It hands over an anonymous Command that forwards
 * context, text, description, context component and doit to this command, together with the
 * caller's data.
 */
package com.velvedex.common.command;

import java.awt.Component;

public abstract class DialogedCommand extends Command
{
    public DialogedCommand()
    {}

    public boolean doCommand(Object data)
    {
        setWaitCursor();

        // Inherited methods that read the context field directly see the wrapper's own field,
        // which is set from the current context at construction. Only setContext and getContext
        // calls are forwarded.
        DialogedExecutor.execute(new Command()
        {
            public void setContext(CommandContext context)
            {
                DialogedCommand.this.setContext(context);
            }

            public CommandContext getContext()
            {
                return DialogedCommand.this.getContext();
            }

            public String getText()
            {
                return DialogedCommand.this.getText();
            }

            public String getDescription()
            {
                return DialogedCommand.this.getDescription();
            }

            public Component getContextComponent()
            {
                return DialogedCommand.this.getContextComponent();
            }

            public boolean doit(Object data) throws Exception
            {
                DialogedCommand.this.setWaitCursor();
                return DialogedCommand.this.doit(data);
            }
        },
                                 data);

        // Returns true as soon as the wrapper is handed over; the result of doit is not passed
        // back here.
        return true;
    }
}
