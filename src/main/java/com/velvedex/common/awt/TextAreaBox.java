package com.velvedex.common.awt;

/**
 * <p/>
 * Default text area box, stores its text data in a NCTextArea instance.
 */
public class TextAreaBox extends NCGroupBox {
    protected NCTextArea textArea;

    /**
     * Method TextAreaBox.
     *
     * @param inBorderLabel used to intialise the groups label.
     * @param inText        the string to place within the text area.
     * @param height        the suggested height of the text area.
     * @param width         the suggested width of the text area.
     */
    public TextAreaBox(String inBorderLabel, String inText, final int height, final int width) {
        // Passes 0 as the scrollbars argument.
        this(inBorderLabel, inText, height, width, 0);
    }

    public TextAreaBox(String inBorderLabel, String inText, final int height, final int width, final int scrollbars) {
        super(inBorderLabel);
        // The add() constraint strings below are parsed by PackerLayout.
        setLayout(new PackerLayout());

        textArea = new NCTextArea(inText, height, width, scrollbars);
        // Fills and expands in both directions so the text area takes all the space the box gives
        // it.
        add("txt;side=top;fill=both;expand=true", textArea);
    }

    /**
     * Method getText.
     *
     * @return String. The text store in the text area.
     */
    public String getText() {
        return textArea.getText();
    }

    /**
     * Method setText.
     *
     * @param inText the text to set the default text displayed within the text
     *               area.
     */
    public void setText(String inText) {
        textArea.setText(inText);
    }

    /**
     * Method setEditable.
     *
     * @param flag true if the text area may be edited.
     */
    public void setEditable(boolean flag) {
        textArea.setEditable(flag);
    }
}
