package com.velvedex.common.awt;

/**
 * <p/>
 * Simple text area panel, stores its text data in a NCTextArea instance.
 */
public class TextAreaPanel extends NCPanel {
    protected NCLabel label;
    protected NCTextArea textArea;

    /**
     * Method TextAreaPanel.
     *
     * @param inText        default text to display within the text area
     * @param inLabel       label to display above the text area
     * @param height        suggested display height of the text area
     * @param width         suggested display width of the text area
     */
    public TextAreaPanel(String inLabel, String inText, final int height, final int width) {
        // Passes 0 as the scrollbars argument.
        this(inLabel, inText, height, width, 0);
    }

    /**
     * Method TextAreaPanel.
     *
     * @param inText        default text to display within the text area
     * @param inLabel       label to display above the text area
     * @param height        suggested display height of the text area
     * @param width         suggested display width of the text area
     * @param scrollbars    flags if the text area has scrollbars
     */

    public TextAreaPanel(String inLabel, String inText, final int height, final int width, final int scrollbars) {
        super();
        // The second argument is passed through to NCLabel unchanged.
        this.label = new NCLabel(inLabel, NCLabel.RIGHT);
        this.textArea = new NCTextArea(inText, height, width, scrollbars);

        setLayout(new PackerLayout());
        // The label sits at the top, anchored west, and does not stretch.
        add("label;side=top;anchor=w", label);
        // The text area sits below the label and takes all remaining space in both directions.
        add("area;side=top;anchor=w;fill=both;expand=true", textArea);
    }

    /**
     * Method getText.
     *
     * @return String currently being displayed in the text area.
     */
    public String getText() {
        return textArea.getText();
    }

    public void setText(String inMsg) {
        NCTextArea nctextarea = textArea;

        nctextarea.setText(inMsg);
    }

    public void setEditable(boolean flag) {
        NCTextArea nctextarea = textArea;

        nctextarea.setEditable(flag);
    }
}
