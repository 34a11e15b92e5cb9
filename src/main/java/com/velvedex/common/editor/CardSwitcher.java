/*
 * A ViewSwitchable that stacks components in a CardLayout panel and shows one at a time. Each card
 * gets a unique name, which is recorded in a Vector; a card's position in that Vector is its tab
 * number. Adding a card also shows it, and setFocusTo looks up the stored name to bring a card to
 * the front.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCPanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class CardSwitcher
        implements ViewSwitchable {
    private NCPanel cardPanel;
    private CardLayout cardLayout;
    private int currentCard = 0;
    private int totalCards = 0;
    /**
     * Holds card names in insertion order, so an element's index equals the tab number that
     * addComponent returned.
     */
    private Vector cards;

    public CardSwitcher() {
        this.cardPanel = new NCPanel();
        this.cardLayout = new CardLayout();
        this.cardPanel.setLayout(this.cardLayout);
        this.cards = new Vector();
    }

    public Component getComponent() {
        return this.cardPanel;
    }

    public int addComponent(String title, Image image, Component component) {
        // Appends the current card count so that repeated titles stay distinct; adding "Editor" as
        // the third card gives the name "Editor2".
        String t = new String(title + (new Integer(totalCards)).toString());
        this.cardPanel.add(new String(t), component);
        this.cardPanel.validate();
        this.cards.addElement(new String(t));
        // The new card is shown at once; its index is totalCards, because the count has not been
        // incremented yet.
        if (!this.setFocusTo(this.totalCards)) {
            return -1;
        }
        // Post-increment returns the index of the card just added, starting at 0, and then raises
        // the count.
        return this.totalCards++;
    }

    public boolean removeComponent(int componentpos) {
        return false;
    }

    public boolean setFocusTo(int tabnum) {
        // tabnum must be between 0 and the number of cards minus one; otherwise Vector.elementAt
        // throws ArrayIndexOutOfBoundsException.
        this.cardLayout.show(this.cardPanel, (String)this.cards.elementAt(tabnum));
        this.currentCard = tabnum;
        return true;
    }

    public int getCurrentTab() {
        return currentCard;
    }

    public void setCaptionOfTab(int tabnum, String caption) {

    }

    public void setImageOfTab(int tabnum, Image image) {

    }

    public void addActionListener(ActionListener l) {

    }

    public void setBackground(Color bgcolor) {

    }

    public Enumeration enumerateComponents() {
        return null;
    }

    public Enumeration enumerateTitles() {
        return null;
    }

    public Enumeration enumerateImages() {
        return null;
    }

    public String getName() {
        return "Internal Frames";
    }
}
