package com.velvedex.response.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvedex.common.awt.TableSorter;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedExecutor;
import com.velvedex.common.netcool.Field;
import com.velvedex.common.netcool.filterbuilder.Expression;
import com.velvedex.common.netcool.filterbuilder.ExpressionBuilder;
import com.velvedex.common.netcool.filterbuilder.Operator;
import com.velvedex.common.netcool.filterbuilder.StringValue;
import com.velvedex.common.netcool.filterbuilder.commands.ConditionCmd;
import com.velvedex.common.netcool.filterbuilder.nodes.NdNode;
import com.velvedex.common.netcool.filterbuilder.nodes.NdRootNode;
import com.velvedex.common.netcool.filterbuilder.parser.FilterBuilderParser;
import com.velvedex.common.tree.Tree;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.action.ActionUIable;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import javax.swing.DefaultListSelectionModel;

import org.junit.Test;

/**
 * Data Manager viewers, CEL View rows, the shipped client settings, the filter builder and the
 * policy node's expression builder.
 */
public class ClientPanesTest {

  @Test
  public void typeSelectionBlanksTheMementoViewers() throws Exception {
    // NdOrgNodeType.onSelection hands the right pane's viewer a null
    assertFalse(new SQLOrgNodeMementoViewer().setCurrentObject(null));
    assertFalse(new InternalOrgNodeMementoViewer().setCurrentObject(null));
  }

  @Test
  public void sqlTypeEditorShowsAMySqlUrlWithoutAPort() throws Exception {
    MySqlJDBCURLEditor editor = new MySqlJDBCURLEditor();
    editor.setCurrentObject("jdbc:mysql://dbhost/inventory");
    assertEquals("jdbc:mysql://dbhost:3306/inventory", editor.getCurrentObject());
  }

  /** A hibernation as the server sends it (its fields are the server's to fill). */
  static ActionTreeStateMemento hibernation(String key, String reason, String node) throws Exception {
    EventContainer ec = new EventContainer();
    ec.setVar("Node", node);
    ActionTreeStateMemento m = new ActionTreeStateMemento();
    Object[][] values = {{"actionKey", key}, {"reason", reason}, {"eventContainer", ec}};
    for (Object[] v : values) {
      java.lang.reflect.Field f = ActionTreeStateMemento.class.getDeclaredField((String) v[0]);
      f.setAccessible(true);
      f.set(m, v[1]);
    }
    return m;
  }

  @Test
  public void celViewRowsShowEachHibernationsOwnValues() throws Exception {
    HibernatingActionTreesViewer.HibernatingActionTreesTableModel model =
        new HibernatingActionTreesViewer.HibernatingActionTreesTableModel(null, new DefaultListSelectionModel());
    model.addActionTreeStateMementoInternal(hibernation("hib-1", "waits for hostA", "hostA"));
    model.addActionTreeStateMementoInternal(hibernation("hib-2", "waits for hostB", "hostB"));
    model.setDisplayTypes(new String[] {"ActionKey", "Reason", "Node"});
    assertEquals("hib-1", model.getValueAt(0, 0));
    assertEquals("waits for hostB", model.getValueAt(1, 1));
    assertEquals("hostA", model.getValueAt(0, 2));
  }

  @Test
  public void celViewSortTellsTheViewerOfTheNewOrder() throws Exception {
    HibernatingActionTreesViewer.HibernatingActionTreesTableModel model =
        new HibernatingActionTreesViewer.HibernatingActionTreesTableModel(null, new DefaultListSelectionModel());
    for (String key : new String[] {"hib-1", "hib-0", "hib-2", "hib-3", "hib-4", "hib-5", "hib-6", "hib-7"})
      model.addActionTreeStateMementoInternal(hibernation(key, "waits", "hostA"));
    model.setPrototypeEvent(new EventContainer());
    model.setDisplayTypes(new String[] {"ActionKey"});
    // what the viewer does: its header click sorts, and the subscriber reselects the row
    TableSorter sorter = new TableSorter(model);
    final int[] resorted = {0};
    sorter.addSortSubscriber((table, info) -> resorted[0]++);
    sorter.sortByColumn(0);
    assertEquals("hib-0", sorter.getValueAt(0, 0));
    assertEquals(1, resorted[0]);
  }

  @Test
  public void celViewComputedColumnsShowTheirOwnValues() throws Exception {
    // a field whose value starts with '&' is worked out from the hibernation's event
    ActionTreeStateMemento m = hibernation("hib-1", "waits for hostA", "hostA");
    m.getEventContainer().setVar("Owner", "ops");
    m.getEventContainer().setVar("Where", "&Node");
    m.getEventContainer().setVar("Who", "&Owner");
    HibernatingActionTreesViewer.HibernatingActionTreesTableModel model =
        new HibernatingActionTreesViewer.HibernatingActionTreesTableModel(null, new DefaultListSelectionModel());
    model.addActionTreeStateMementoInternal(m);
    model.setDisplayTypes(new String[] {"Where", "Who"});
    assertEquals("hostA", model.getValueAt(0, 0));
    assertEquals("ops", model.getValueAt(0, 1));
  }

  @Test
  public void clearingTheFilterTellsTheTable() throws Exception {
    // the table re-reads its rows each time it is told the filter changed
    final java.util.List<String> told = new java.util.ArrayList<>();
    VarGettableTableModel model = new VarGettableTableModel() {
      public void fireFilterChanged() { told.add(getFilter()); }
      public com.velvedex.common.util.VarGettable getVarGettableAt(int row) { return null; }
      public int getRowCount() { return 0; }
    };
    model.setFilter("Node = 'hostA'");
    model.setFilter(""); // the editor's filter field emptied
    assertEquals(java.util.Arrays.asList("Node = 'hostA'", null), told);
  }

  /** What the policy editor's Export does (PolicyEditor.exportActionTree) for one policy. */
  static void export(ActionNodeMemento root, String dir) throws Exception {
    ActionNodeMementoRoot.tempRootNames.clear();
    ActionNodeMementoRoot.superRootAntFileName = root.getName() + ".ant";
    ActionNodeMementoRoot.superRootName = null;
    ActionNodeMementoRoot.exportActionTreeToFileFromClient(root, root.getName() + ".ant", dir);
  }

  /** Points base.directory at a new temp directory holding a copy of etc/, for the server objects in this JVM. */
  static void useCopyOfEtcAsBaseDirectory() throws Exception {
    Path base = Files.createTempDirectory("nci"), etc = Files.createDirectory(base.resolve("etc"));
    for (Path p : Files.newDirectoryStream(Paths.get("etc")))
      Files.copy(p, etc.resolve(p.getFileName()));
    System.setProperty("base.directory", base.toString());
  }

  @Test
  public void exportedPolicyKeepsTheExceptionHandlerOfItsSecondNode() throws Exception {
    // the server the policy editor works against, in this JVM (its own base directory)
    useCopyOfEtcAsBaseDirectory();
    ObjectRetriever.init();
    System.clearProperty("base.directory");

    // Main -> Notify, and Notify's exceptions go to the policy OnError
    ActionNodeMemento main = new ActionNodeMemento("Main"), notify = new ActionNodeMemento("Notify");
    ActionNodeMemento onError = new ActionNodeMemento("OnError");
    main.setRoot(true);
    onError.setRoot(true);
    ActionDecisionBranchMemento toNotify = new ActionDecisionBranchMemento("goNotify");
    toNotify.setNextActionNodeMemento(notify);
    main.addBranch(toNotify);
    ExceptionHandlerDecisionBranchMemento toOnError = new ExceptionHandlerDecisionBranchMemento("goOnError");
    toOnError.setNextActionNodeMemento(onError);
    notify.addExceptionHandler(toOnError);

    String dir = Files.createTempDirectory("policies").toString();
    export(onError, dir);
    export(main, dir);
    ActionNodeMemento imported = ActionNodeMementoRoot.importActionTreeFromFile(dir + "/Main.ant");
    ActionNodeMemento notify2 = ((ActionDecisionBranchMemento) imported.enumerateBranches().nextElement()).getNextActionNodeMemento();
    ActionDecisionBranchMemento handler = (ActionDecisionBranchMemento) notify2.enumerateExceptionHandlers().nextElement();
    assertEquals("OnError", handler.getNextActionNodeMemento().getName());
  }

  @Test
  public void refusedHibernationLeavesTheWakeupOnTheShownTree() throws Exception {
    // the server the CEL View's Wakeup works against, in this JVM (its own base directory)
    useCopyOfEtcAsBaseDirectory();
    ObjectRetriever.init();
    System.clearProperty("base.directory");
    ORBClient.init();
    ActionNodeMemento waiter = new ActionNodeMemento("Waiter");
    waiter.setRoot(true);
    waiter.setUserParameters(new com.velvedex.response.dblayer.UserParametersWithDefaults()); // as the node editor does
    ORBClient.acceptActionNodeMemento(waiter, waiter, false);

    ActionTreeStateMemento shown = hibernation("hib-1", "waits for hostA", "hostA");
    ActionTreeStateMemento noNode = hibernation("hib-2", "waits for hostB", "hostB");
    java.lang.reflect.Field f = ActionTreeStateMemento.class.getDeclaredField("currentActionNodeName");
    f.setAccessible(true);
    f.set(shown, "Waiter");
    f.set(noNode, "");

    WakeupActionTreePanel panel = new WakeupActionTreePanel();
    panel.setCurrentObject(shown);
    try {
      panel.setCurrentObject(noNode);
    } catch (com.velvedex.response.common.RespException refused) {
      // "Cannot wakeup an action tree which has no Action Node associated with it."
    }
    assertEquals("hib-1", panel.actionKeyL.getText());
    assertEquals("hib-1", panel.current.getActionKey()); // the key Execute Wakeup sends
  }

  @Test
  public void shippedSettingsLeaveTheOperatorViewItsEvents() {
    // etc/client.props as shipped (base.directory defaults to the project root)
    assertFalse(Response.getCelviewProperty());
  }

  @Test
  public void filterBuilderEditsTheSelectedCondition() throws Exception {
    // what BuildFilterDialog builds (a dialog needs a display): the tree, then the builder on it
    Tree tree = new Tree();
    ExpressionBuilder eb = new ExpressionBuilder(tree, new Field[] {Field.identifier, Field.node});
    NdRootNode root = new NdRootNode(tree, "Unnamed Filter", eb);
    root.shallowAddToView(null);
    root.selectInView();
    new ConditionCmd(tree).doit(null);
    ((NdNode) root.children().nextElement()).selectInView();
    afterSelections();
    eb.setExpression(new Expression(Field.node, Operator.EQUAL, new StringValue("hostA")));
    assertEquals("( Node = 'hostA' )", root.getPrintableForm());
  }

  @Test
  public void deletingAConditionShowsTheFilterLeft() throws Exception {
    Tree tree = new Tree();
    NdRootNode root = new NdRootNode(tree, "Unnamed Filter", new ExpressionBuilder(tree, new Field[] {Field.node}));
    root.shallowAddToView(null);
    new FilterBuilderParser(tree, "Node = 'a' and Node = 'b'").buildTree(root, new Field[] {Field.node});
    String[] shown = {null};
    root.addSubscriber((o, x) -> shown[0] = root.getPrintableForm()); // as FilterDisplay does
    NdNode and = (NdNode) root.children().nextElement();
    and.removeNode((NdNode) and.children().nextElement());
    assertEquals("( Node = 'a' )", shown[0]);
  }

  @Test
  public void expressionBuilderFollowsTheNodesNewAction() throws Exception {
    // the server's actions (etc/NCI_actions.props) through the client's calls, in process
    ActionManager.init();
    ORBClient.init();
    VMEEditor editor = new VMEEditor();
    editor.setCurrentObject(new ActionUIable("GetHTTP"));
    java.lang.reflect.Field f = VMEBuilder.class.getDeclaredField("argList");
    f.setAccessible(true);
    NCList args = (NCList) f.get(editor.getComponent());
    args.select(args.getItemCount() - 1);
    // the node's action is changed to one with fewer arguments
    editor.setCurrentObject(new ActionUIable("SendEmail"));
    assertEquals(3, args.getItemCount());
  }

  /** Each selection's onSelection runs on the client's one command thread: wait as a user would. */
  static void afterSelections() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    ThreadedExecutor.execute(new Command() {
      protected boolean doit(Object o) {
        done.countDown();
        return true;
      }
    }, null);
    done.await();
  }

  @Test
  public void removingAShiftKeepsTheShiftsAfterIt() throws Exception {
    // the Data Manager's schedule editor, against the server in this JVM (its own base directory)
    useCopyOfEtcAsBaseDirectory();
    try {
      ObjectRetriever.init();
      ORBClient.init();
      com.velvedex.response.timerange.CompositeTimeRange schedule = new com.velvedex.response.timerange.CompositeTimeRange();
      String[] shown = {"08:00 - 10:00", "10:00 - 12:00", "12:00 - 14:00"};
      for (int i = 0; i < 3; i++) {
        com.velvedex.response.timerange.TimeRangeIntraDay shift = new com.velvedex.response.timerange.TimeRangeIntraDay();
        shift.fromString(shown[i]);
        schedule.addTimeRange(shift);
        shown[i] = shift + "\n"; // as the schedule lists it
      }
      com.velvedex.response.timerange.CompositeTimeRangeMemento m =
          (com.velvedex.response.timerange.CompositeTimeRangeMemento) schedule.getMemento();
      com.velvedex.response.timerange.CompositeTimeRangeMementoEditor editor =
          new com.velvedex.response.timerange.CompositeTimeRangeMementoEditor();
      editor.setCurrentObject(m); // selects the first shift
      editor.getRemoveShiftB().doClick();
      afterSelections();
      editor.read();
      assertEquals(shown[1] + shown[2], m.getShiftsString());
    } finally {
      System.clearProperty("base.directory");
    }
  }

  @Test
  public void weeklyShiftSavesTheDayPickedWhereTheWeekStartsOnMonday() throws Exception {
    java.util.Locale was = java.util.Locale.getDefault();
    java.util.Locale.setDefault(java.util.Locale.UK);
    try {
      com.velvedex.response.timerange.TimeRangeWeekly shift = new com.velvedex.response.timerange.TimeRangeWeekly();
      com.velvedex.response.timerange.TimeRangeWeeklyEditor editor = new com.velvedex.response.timerange.TimeRangeWeeklyEditor(shift);
      java.lang.reflect.Field f = editor.getClass().getDeclaredField("startDayC");
      f.setAccessible(true);
      ((javax.swing.JComboBox) f.get(editor)).setSelectedItem("Fri");
      editor.read();
      assertEquals(java.util.Calendar.FRIDAY, shift.getStartDay());
    } finally {
      java.util.Locale.setDefault(was);
    }
  }

  @Test
  public void cursorPositionCountsTheRowsRead() throws Exception {
    // a Data Manager cursor on the server in this JVM (its own base directory); the singleton types are rows of "Types"
    useCopyOfEtcAsBaseDirectory();
    try {
      ObjectRetriever.init();
      ORBClient.init();
      int cursor = ORBClient.getCursorIntoTopLevelOrgNodesOf("Types", null);
      assertEquals(0, ORBClient.getCursorPosition(cursor));
      int read = ORBClient.getNextBatchFromCursor(cursor).length;
      assertEquals(read, ORBClient.getCursorPosition(cursor));
    } finally {
      System.clearProperty("base.directory");
    }
  }
}
