/*
 * Supplies the UI pieces for an email reader service: a generic ServiceMementoViewer for display
 * and a new EmailReaderEditor on every getEditor call.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.Viewer;

public class EmailReaderUIFactory extends com.velvedex.response.client.ServiceMementoUIFactory
{
    public EmailReaderUIFactory()
    {
    }
    public Viewer getViewer() throws Exception
    {
        return new ServiceMementoViewer();
    }

    public Editor getEditor() throws Exception
    {
        return new EmailReaderEditor();
    }
}
