package torrivo.server;

//	Thread that has the info provider process one request
class rsProcessThread extends Thread {
	private rsServerLink slParent;
	private Object objRequest;
	private Object objResponse;

	rsProcessThread(rsServerLink slParent, Object objRequest, ThreadGroup tgGroup, int iThrdNm) {
		super(tgGroup, "rsProcessThread-" + iThrdNm);
		this.slParent = slParent;
		this.objRequest = objRequest;
		this.objResponse = null;
	}

	//	- valid once the thread has ended
	public Object getResponse() { return objResponse; }

	public void run() {
		objResponse = slParent.infoProvider().processRequest(objRequest);
	}
}
