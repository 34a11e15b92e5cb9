package com.velvedex.response.client;

//Appends the pending update string to the viewer's log text area
class LogUpdater implements Runnable {
    /**
     * Holds only the latest string; safe to overwrite because each caller waits on invokeAndWait
     * before setting the next.
     */
    String updateStr;
    private final NonRunnableServiceMementoViewer viewer;

    LogUpdater(NonRunnableServiceMementoViewer nonRunnableServiceMementoViewer) {
        this.viewer = nonRunnableServiceMementoViewer;
    }

    public void setUpdateString(String s) {
        updateStr = s;
    }

    /**
     * Must run on the event thread because it changes a Swing text area.
     */
    public void run() {
        viewer.logTA.append(updateStr);
    }
}
