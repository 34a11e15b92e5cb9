package com.velvedex.response.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.common.util.Null;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.stream.Stream;

import org.junit.Test;

/** A policy saved as an action module runs as an action of another policy (behind the licence step). */
public class UserDefinedActionTest {

  private static ActionNodeMemento policy(String name, String action, String assignments) throws Exception {
    ActionNodeMemento m = new ActionNodeMemento(name);
    m.setActionName(action);
    m.setInitialVarMappingExpression(assignments);
    m.setRoot(true);
    return m;
  }

  /** The server's objects over a temp base directory with a copy of etc/, built once. */
  private static TransientActionNodeRepository server() throws Exception {
    if (!ObjectRetriever.isInitialized()) {
      Path base = Files.createTempDirectory("uda");
      Files.createDirectories(base.resolve("etc"));
      Files.createDirectories(base.resolve("actions"));
      try (Stream<Path> s = Files.list(new File("etc").toPath())) {
        for (Path p : (Iterable<Path>) s::iterator)
          Files.copy(p, base.resolve("etc").resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
      }
      System.setProperty("base.directory", base.toString());
      ORBClient.runningInServer = true;
      ObjectRetriever.init();
    }
    return ObjectRetriever.getTransientActionNodeRepository();
  }

  @Test
  public void moduleRunsItsPolicyWithTheNodesParameters() throws Exception {
    TransientActionNodeRepository repo = server();
    repo.acceptActionNodeMemento(policy("AddOnePolicy", "DoNothing", "Result = Num + 1;"), null, true);

    ActionTreeModuleInfo info = new ActionTreeModuleInfo("AddOne");
    info.setActionTreeName("AddOnePolicy");
    info.setDescription("Adds one to Num.");
    info.setInputParameterNum(1);
    info.setInputParameterNames(new String[] {"Num"});
    info.setInputParameterDecs(new String[] {"A number."});
    info.setInputParameterTypes(new String[] {"Integer"});
    info.setReturnParameterNum(1);
    info.setReturnParameterNames(new String[] {"Result"});
    info.setReturnParameterDecs(new String[] {"Num plus one."});
    info.setReturnParameterTypes(new String[] {"Integer"});
    info.acceptActionTreeModuleInfo();
    ActionManager.addUserDefinedAction("AddOne");

    assertEquals("Adds one to Num.", ActionManager.getActionDescription("AddOne"));
    assertEquals("Result", ActionManager.getActionReturnParams("AddOne")[0][0]);

    repo.acceptActionNodeMemento(policy("Caller", "AddOne", "Num = 41;"), null, true);
    VarList result = ActionTreeExecutor.executeActionTreeStatic(0, 0, new VarList(),
        ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("Caller"), false);
    assertEquals(Integer.valueOf(42), result.getVar("Result"));
  }

  /** Saving a policy whose tree file cannot be written fails instead of answering as saved. */
  @Test
  public void savingAPolicyWhoseFileCannotBeWrittenFails() throws Exception {
    TransientActionNodeRepository repo = server();
    // a folder where the tree file goes
    new File(TransientActionNodeRepository.actionsDir, Util.getServerName() + "_Unwritable.ant").mkdirs();
    try {
      repo.acceptActionNodeMemento(policy("Unwritable", "DoNothing", ""), null, true);
      fail();
    } catch (FileNotFoundException e) {
    }
  }

  /** FindShortestPath answers the path in ShortestPath, the name its return parameters give. */
  @Test
  public void findShortestPathAnswersShortestPath() throws Exception {
    TransientActionNodeRepository repo = server();
    repo.acceptActionNodeMemento(policy("Lone", "DoNothing", ""), null, true);
    assertEquals("[Lone]", shortestPath(repo.getActionNode("Lone"), repo.getActionNode("Lone")));
  }

  /** FindShortestPath takes the path with the fewest hops among policy nodes linked to each other. */
  @Test
  public void findShortestPathTakesTheFewestHops() throws Exception {
    TransientActionNodeRepository repo = server();
    // Router reaches Server over Switch and Hub (3 hops) or over Firewall (2 hops).
    String[][] links = {{"Router", "Switch"}, {"Switch", "Hub"}, {"Hub", "Server"},
                        {"Router", "Firewall"}, {"Firewall", "Server"}};
    for (String name : new String[] {"Router", "Switch", "Hub", "Firewall", "Server"})
      repo.acceptActionNodeMemento(policy(name, "DoNothing", ""), null, true);
    for (String[] l : links)
      repo.getActionNode(l[0]).linkNode(repo.getActionNode(l[1]).getOrgNodeIdentifier());
    assertEquals("[Router, Firewall, Server]", shortestPath(repo.getActionNode("Router"), repo.getActionNode("Server")));
  }

  private static String shortestPath(OrgNode begin, OrgNode end) throws Exception {
    ImpactPath other = new ImpactPath("Other");
    other.setName("Other");
    ObjectRetriever.getConfigRepository().addImpactPath(other);
    VarList in = new VarList();
    in.setVar("BeginOrgNode", begin);
    in.setVar("EndOrgNode", end);
    return "" + new FindShortestPath().execute(in).getVar("ShortestPath");
  }

  /** A row update deferred by one policy's thread is run by that thread alone, not by another policy's. */
  @Test
  public void deferredUpdatesRunOnTheirOwnThread() throws Exception {
    StringBuffer ran = new StringBuffer();
    Thread other = new Thread(() -> Action.addUpdateObject(() -> ran.append("other ")));
    other.start();
    other.join();
    Action.addUpdateObject(() -> ran.append("mine "));
    Action.runUpdateObjects();
    assertEquals("mine ", ran.toString());
  }

  /** Exec() of a policy whose action fails reports the action's error. */
  @Test
  public void execReportsTheFailingActionsError() throws Exception {
    server().acceptActionNodeMemento(policy("Fails", "Activate", "PolicyName = 'Nope';"), null, true);
    VarList ctx = new VarList();
    try {
      VMEParser.assignOrEvalExpression("r = Exec('Fails', NewObject());", ctx, ctx);
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().endsWith("Could not get policy named Nope in Activate."));
    }
  }

  /** Two nodes without handlers of their own fail in one run; the root's handler runs for each. */
  @Test
  public void eachFailingNodeRunsTheRootsHandler() throws Exception {
    TransientActionNodeRepository repo = server();
    ActionNodeMemento root = policy("Guarded", "DoNothing", "Handled = 0;");
    ActionNodeMemento handler = policy("CountFailure", "DoNothing", "Handled = Handled + 1;");
    handler.setRoot(false);
    ExceptionHandlerDecisionBranchMemento onError = new ExceptionHandlerDecisionBranchMemento();
    onError.setName("OnError");
    onError.setTestExpression(""); // any error
    onError.setNextActionNodeMemento(handler);
    root.addExceptionHandler(onError);
    ActionNodeMemento parent = root;
    for (String name : new String[] {"FailFirst", "FailSecond"}) {
      ActionNodeMemento node = policy(name, "Activate", "PolicyName = 'Nope';");
      node.setRoot(false);
      ActionDecisionBranchMemento branch = new ActionDecisionBranchMemento("To" + name);
      branch.setNextActionNodeMemento(node);
      parent.addBranch(branch);
      parent = node;
    }
    repo.acceptActionNodeMemento(root, null, true);
    VarList event = new VarList();
    event.setVar("ActionNodeName", "Guarded"); // as the event readers give it
    VarList result = ActionTreeExecutor.executeActionTreeStatic(0, 0, event,
        ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("Guarded"), false);
    assertEquals(Integer.valueOf(2), result.getVar("Handled"));
  }

  /** The activated policy fails with an error that has no message (a variable never set); the caller's handler runs. */
  @Test
  public void errorWithoutMessageRunsTheHandler() throws Exception {
    TransientActionNodeRepository repo = server();
    repo.acceptActionNodeMemento(policy("CopyUnset", "DoNothing", "Copy = NeverSet;"), null, true);
    ActionNodeMemento caller = policy("CallCopyUnset", "Activate", "PolicyName = 'CopyUnset';");
    ActionNodeMemento handler = policy("NoteFailure", "DoNothing", "Handled = true;");
    handler.setRoot(false);
    ExceptionHandlerDecisionBranchMemento onError = new ExceptionHandlerDecisionBranchMemento();
    onError.setName("OnAnyError");
    onError.setTestExpression(""); // any error
    onError.setNextActionNodeMemento(handler);
    caller.addExceptionHandler(onError);
    repo.acceptActionNodeMemento(caller, null, true);
    VarList event = new VarList();
    event.setVar("ActionNodeName", "CallCopyUnset"); // as the event readers give it
    VarList result = ActionTreeExecutor.executeActionTreeStatic(0, 0, event,
        ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("CallCopyUnset"), false);
    assertEquals(Boolean.TRUE, result.getVar("Handled"));
  }

  /** ActionMulticaster runs its branches for each OrgNode and returns what the run gives (ResultArray, Num). */
  @Test
  public void multicasterReturnsTheResultsOfItsRun() throws Exception {
    TransientActionNodeRepository repo = server();
    ActionNodeMemento multi = policy("Multi", "ActionMulticaster", "");
    ActionNodeMemento each = policy("Each", "DoNothing", "");
    each.setRoot(false);
    ActionDecisionBranchMemento branch = new ActionDecisionBranchMemento("ForEach");
    branch.setSpecialExecutable(true);
    branch.setNextActionNodeMemento(each);
    multi.addBranch(branch);
    repo.acceptActionNodeMemento(multi, null, true);
    repo.acceptActionNodeMemento(policy("NodeOne", "DoNothing", ""), null, true);
    repo.acceptActionNodeMemento(policy("NodeTwo", "DoNothing", ""), null, true);
    VarList args = new VarList();
    args.setVar("EventContainer", new EventContainer()); // as an event run gives it
    args.setVar("OrgNodes", new OrgNode[] {repo.getActionNode("NodeOne"), repo.getActionNode("NodeTwo")});
    // run once in a policy run first, which gives the node its message processor
    repo.getActionNode("Multi").executeActionNode(0, 0, args, ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor());
    VarList result = new ActionMulticaster().executeBranches(repo.getActionNode("Multi"), 0, args);
    assertEquals(Integer.valueOf(2), result.getVar("Num"));
  }

  /** ActionMulticaster run without an event (as over HTTP) returns its results too. */
  @Test
  public void multicasterRunsWithoutAnEvent() throws Exception {
    TransientActionNodeRepository repo = server();
    repo.acceptActionNodeMemento(policy("MultiNoEvent", "ActionMulticaster", ""), null, true);
    repo.acceptActionNodeMemento(policy("NodeThree", "DoNothing", ""), null, true);
    VarList args = new VarList();
    args.setVar("OrgNodes", new OrgNode[] {repo.getActionNode("NodeThree")});
    repo.getActionNode("MultiNoEvent").executeActionNode(0, 0, args, ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor());
    VarList result = new ActionMulticaster().executeBranches(repo.getActionNode("MultiNoEvent"), 0, args);
    assertEquals(Integer.valueOf(0), result.getVar("Num"));
  }

  /** Three policy nodes, with a "Filter" link from Start to Hop and a "Doc" link from Hop to Target (type names the server knows). */
  private static ActionNode linkedNodes(String prefix) throws Exception {
    TransientActionNodeRepository repo = server();
    for (String name : new String[] {"Start", "Hop", "Target"})
      repo.acceptActionNodeMemento(policy(prefix + name, "DoNothing", ""), null, true);
    repo.getActionNode(prefix + "Start").addLink(repo.getActionNode(prefix + "Hop").getOrgNodeIdentifier(), "Filter");
    repo.getActionNode(prefix + "Hop").addLink(repo.getActionNode(prefix + "Target").getOrgNodeIdentifier(), "Doc");
    return repo.getActionNode(prefix + "Start");
  }

  /** LookupLinksViaImpactPath with Types and OptionalTypes reaches a required type through an optional-type link. */
  @Test
  public void impactLookupFollowsOptionalTypes() throws Exception {
    VarList in = new VarList();
    in.setVar("OrgNode", linkedNodes("Opt"));
    in.setVar("Types", new Object[] {"Doc"});
    in.setVar("OptionalTypes", new Object[] {"Filter"});
    VarList out = new LookupLinksViaImpactPath().execute(in);
    assertEquals(Integer.valueOf(1), out.getVar("Num"));
    assertEquals(server().getActionNode("OptTarget"), out.getVar("OrgNode"));
  }

  /** With nothing found, LookupLinksViaImpactPath gives no OrgNode (not the context node it started from). */
  @Test
  public void impactLookupFindingNothingGivesNoOrgNode() throws Exception {
    VarList in = new VarList();
    in.setVar("OrgNode", linkedNodes("None"));
    in.setVar("Types", new Object[] {"Doc"});
    VarList out = new LookupLinksViaImpactPath().execute(in);
    assertEquals(Integer.valueOf(0), out.getVar("Num"));
    assertEquals(Null.theNull, out.getVar("OrgNode"));
  }

  /** A named impact path whose required type bubbles up ends and finds the linked node. */
  @Test(timeout = 60000)
  public void impactPathBubblingUpEnds() throws Exception {
    ImpactPath path = new ImpactPath("Action");
    path.setName("DocsBubblingUp");
    path.addRequiredType("Doc");
    path.setRequiredTypeBubbleUpAt(0, true);
    ObjectRetriever.getConfigRepository().addImpactPath(path);
    linkedNodes("Up");
    VarList in = new VarList();
    in.setVar("ImpactPath", "DocsBubblingUp");
    in.setVar("OrgNode", server().getActionNode("UpHop"));
    VarList out = new LookupLinksViaImpactPath().execute(in);
    assertEquals(server().getActionNode("UpTarget"), out.getVar("OrgNode"));
  }

  /** GETs path over the connection of channel through GetHTTP, answering authorization requests with the named policy. */
  private static Object fetchAs(int port, String channel, String authTree, String path) throws Exception {
    VarList in = new VarList();
    in.setVar("HTTPHost", "127.0.0.1");
    in.setVar("HTTPPort", "" + port);
    in.setVar("Path", path);
    in.setVar("ChannelKey", channel);
    in.setVar("AuthHandlerActionTreeName", authTree);
    return new GetHTTP().execute(in).getVar("ThePage");
  }

  /** Each GetHTTP connection answers authorization requests with its own AuthHandlerActionTreeName policy. */
  @Test
  public void getHTTPConnectionsKeepTheirOwnAuthHandler() throws Exception {
    TransientActionNodeRepository repo = server();
    repo.acceptActionNodeMemento(policy("AuthAlice", "DoNothing", "Username = 'alice'; Password = Realm;"), null, true);
    repo.acceptActionNodeMemento(policy("AuthBob", "DoNothing", "Username = 'bob'; Password = Realm;"), null, true);
    // /r1 and /r2 are two realms; each takes only the password named after it and answers the user name
    HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    web.createContext("/", ex -> {
      String realm = ex.getRequestURI().getPath().substring(1).toUpperCase();
      String auth = ex.getRequestHeaders().getFirst("Authorization");
      String[] user = auth == null ? new String[] {"", ""}
          : new String(Base64.getDecoder().decode(auth.substring(6))).split(":");
      byte[] body = user[0].getBytes();
      if (!user[1].equals(realm)) {
        ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
        body = new byte[0];
      }
      ex.sendResponseHeaders(body.length == 0 ? 401 : 200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    web.start();
    try {
      int port = web.getAddress().getPort();
      assertEquals("alice", fetchAs(port, "a", "AuthAlice", "/r1"));
      assertEquals("bob", fetchAs(port, "b", "AuthBob", "/r1"));
      assertEquals("alice", fetchAs(port, "a", "AuthAlice", "/r2"));
    } finally {
      web.stop(0);
    }
  }
}
