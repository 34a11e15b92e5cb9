/*
 * Shows a rota read-only: a header label with its name and icon, one row per member, and then the
 * read-only user parameter fields. Each row holds the member's name and icon, a light that is
 * green when the member's time range is in range and red otherwise, a View button and, when
 * configured, operator action buttons. setCurrentObject rebuilds everything when it is given a
 * different rota. It first cancels background loading queued for the previous rota's members, then
 * queues the new ones. With split screen on (the default), View shows member detail in a
 * ViewerSwitcher below a divider; otherwise the rows fill the panel.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.tree.JFCTreeView;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.memento.RotaMemberMemento;
import com.velvedex.response.memento.RotaMemento;
import com.velvedex.response.timerange.TimeRange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class RotaMementoViewer
implements Viewer {

  NCLabel rotaNameL;
  LinePanel allMembersButtonPanel;
  JScrollPane allMembersScrollPane;
  ViewerSwitcher viewerSwitcher;
  RotaMemento current;
  JSplitPane splitter;
  UserParametersForm userParametersForm;
  /**
   * Identifiers queued for background loading by the last setCurrentObject, kept so the next call
   * can cancel them.
   */
  Vector onisLoadingInBackground = new Vector();
  ViewerWindow viewerWindow;
  LinePanel lp;

  /**
   * Read from client.props once per viewer, defaulting to true; it decides both the layout in
   * getComponent and which button constructor is used.
   */
  boolean useSplitScreenRotaViewer = ConfigRepository.getBooleanProperty("client.props", "client.usesplitscreenrotaviewer", true);


  NCPanel panel;


  /**
   * Builds the scroll pane, the parameter form in lp and the header; the centre area is added
   * later by getComponent.
   */
  public RotaMementoViewer() {
    allMembersButtonPanel = new LinePanel();
    allMembersScrollPane = new JScrollPane
                                        (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    allMembersScrollPane.setViewportView(allMembersButtonPanel);

    lp = new LinePanel();
    setupUserParametersForm(lp);

    viewerSwitcher = new ViewerSwitcher();
    rotaNameL = new NCLabel();
    panel = new NCPanel();
    panel.setLayout(new BorderLayout());
    panel.add(rotaNameL, BorderLayout.NORTH);
  }

  public String getName() {
    return "RotaMementoViewer";
  }

  public java.awt.Component getComponent() {
    if (useSplitScreenRotaViewer) {
      splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      splitter.setTopComponent(allMembersScrollPane);
      splitter.setBottomComponent(viewerSwitcher);
      splitter.setDividerLocation(130);
      splitter.setDividerSize(1);

      panel.add(splitter, BorderLayout.CENTER);
    } else {
      panel.add(allMembersScrollPane, BorderLayout.CENTER);
    }
    return panel;
  }

  public boolean setCurrentObject(Object co) throws Exception {

    // Giving the same object again (by identity) rebuilds nothing and returns false.
    if (current == co) {
      return false;
    }

    current = (RotaMemento) co;

    rotaNameL.setText(current.getName());

    rotaNameL.setIcon(new ImageIcon(ORBClient.getImage(current.getImageName())));

    rotaNameL.setAlignment(NCLabel.CENTER);

    // Loads started for the previous rota are cancelled before its rows are cleared.
    Enumeration e = onisLoadingInBackground.elements();

    while (e.hasMoreElements()) {
      ORBClient.dontLoadInBackground((OrgNodeIdentifier) e.nextElement());
    }
    onisLoadingInBackground.removeAllElements();


    allMembersButtonPanel.removeAll();

    int numMembers = current.getNumMembers();

    // Both arrays are sized by getNumMembers and filled in enumeration order, so slot i pairs
    // member i's time range with its identifier.
    TimeRange timeRanges[] = new TimeRange[numMembers];
    OrgNodeIdentifier onis[] = new OrgNodeIdentifier[numMembers];
    e = current.enumerateMembers();
    int index = 0;

    boolean showOperatorActionsView = ConfigRepository.getBooleanProperty("client.props", "client.showoperatoractionsinrotaviewer", false);


    while (e.hasMoreElements()) {
      RotaMemberMemento rmm = (RotaMemberMemento) e.nextElement();
      timeRanges[index] = rmm.getCompositeTimeRangeMemento();
      onis[index] = rmm.getMember();

      // Members are loaded in the background only when the operator actions view is off; when it
      // is on, their mementos are fetched together below, before the rows are built.
      if (!showOperatorActionsView) {
        onisLoadingInBackground.addElement(onis[index]);
            ORBClient.loadInBackground(onis[index]);
      }

      index++;
    }

    // isInRange[i] gives the in-range answer for member i, using the same indexing as the arrays.
    boolean isInRange[] = ORBClient.isInRange(timeRanges, onis);
    if(showOperatorActionsView)
    ORBClient.getOrgNodeMementos(onis, false,null);

    boolean onlyShowRotaMembersOnCall =
        ConfigRepository.getBooleanProperty("client.props",
                                            "client.onlyshowrotamembersoncall",
                                            false);

    for (int i = 0; i < timeRanges.length; i++) {
      RotaMemberButtonViewer memberButton;
      Object o = null;

      // This reduces to "not filtering, or member in range"; for example, with filtering on and
      // isInRange {true, false}, only the first member gets a row.
      if ( (!onlyShowRotaMembersOnCall) ||
          (onlyShowRotaMembersOnCall && isInRange[i])) {

        if (useSplitScreenRotaViewer) {
          memberButton = new RotaMemberButtonViewer(this, onis[i], isInRange[i], viewerSwitcher, showOperatorActionsView);
        } else {
          memberButton = new RotaMemberButtonViewer(this, onis[i], isInRange[i],showOperatorActionsView);
        }
        // Pinning the maximum size to the preferred size keeps each row at its natural size in
        // layouts that honour maximum size.
        memberButton.setMaximumSize(memberButton.getPreferredSize());


        allMembersButtonPanel.add(memberButton, true);

      }

    }

    // Blanks the lower pane so no view of a previous rota's member is left showing.
    if (viewerSwitcher != null) {
      viewerSwitcher.showBlank();
    }

    UserParameters userParameters = current.getUserParameters();
    if (userParameters == null) {
      userParameters = new UserParameters();
    }

    if (userParametersForm == null) {
      userParametersForm = new UserParametersForm();
      userParametersForm.setEditable(false);
    }
    userParametersForm.setCurrentObject(userParameters);

    String[] aliases = userParameters.getUserParameterAliases();

    if (aliases == null) {
      // Without aliases, the parameter panel lp is not added; only the member rows are shown.
      allMembersButtonPanel.validate();
      AwtUtils.repaintNow(allMembersButtonPanel);
      return true;
    }

    for (int i = 0; i < aliases.length; i++) {
      Object o = current.getVar(aliases[i]);
      if (o != null) {
        userParametersForm.setVar(aliases[i], o);
      }

    }

    // lp is added after the member rows, so the parameters appear below them.
    allMembersButtonPanel.add(lp);
    allMembersButtonPanel.validate();
    AwtUtils.repaintNow(allMembersButtonPanel);

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  /**
   * One row per member: name label, in-range light, View button and, optionally, one button per
   * operator action tree.
   */
  static class RotaMemberButtonViewer
  extends NCPanel {

    RedGreenLight inRangeLight;

    private final RotaMementoViewer rotaMementoViewer;

    RotaMemberButtonViewer(RotaMementoViewer rotaMementoViewer, OrgNodeIdentifier oni, boolean isInRange, boolean showOperatorActionsView) throws Exception {
      // Without split screen, the View command gets a null viewer.
      this(rotaMementoViewer, oni, isInRange, null,showOperatorActionsView);
    }

    RotaMemberButtonViewer(RotaMementoViewer rotaMementoViewer,
                           OrgNodeIdentifier oni, boolean isInRange,
                           Viewer viewer,boolean showOperatorActionsView) throws Exception {
      this.rotaMementoViewer = rotaMementoViewer;
      setLayout(new FlowLayout());
      setBackground(AwtUtils.netcoolBGColor);

      inRangeLight = new RedGreenLight();
      inRangeLight.setWidth(20);
      if (isInRange) {
        inRangeLight.green();
      }
      else {
        inRangeLight.red();
      }

      NCLabel onl = new NCLabel(
          ""+OrgNodeMemento.getPossiblyComputedValue(oni.getName(), oni));

      onl.setWidth(200);

      onl.setIcon(JFCTreeView.getImageIcon(ORBClient.getImage(oni.getImageName(), false), 20));

      add(onl);
      add(inRangeLight);

        add(new CmdButton(
            new ViewerCommand(oni, "View", viewer, inRangeLight)));

        // Adds one execute button per operator action tree of the member, and none when it has no
        // trees.
        if (showOperatorActionsView) {

          OrgNodeMemento omm = ORBClient.getOrgNodeMemento(oni, false);

                 OrgNodeIdentifier congifTrees[] = omm.getOperatorActionTrees();
                 if (congifTrees.length > 0) {
                      for (int i = 0; i < congifTrees.length; i++) {
                        ExecuteActionCommand eac = new ExecuteActionCommand(
                            congifTrees[i],
                            oni, omm, this);
                        add(new CmdButton(eac));
                      }
                    }

      }



    }
    /**
     * An X alignment of 0 left-aligns each row in box-style layouts.
     */
    public float getAlignmentX() {
      return 0.0f;
    }

  }

  /**
   * The form is created only once, bound to whichever LinePanel is passed first, and is always
   * read-only.
   */
  protected void setupUserParametersForm(LinePanel lp) {
    if (userParametersForm == null) {
      userParametersForm = new UserParametersForm(lp);
      userParametersForm.setEditable(false);

    }
  }

  protected Component getUserParametersComponent() {
    LinePanel lp = new LinePanel();
    setupUserParametersForm(lp);
    return lp;
  }


}
