package torrivo.server;

class rsIntranodeMonitorThread extends Thread {
	rsIntranodeServer_J nsParent;
	long pNatobj;
	rsIntranodeMonitorThread(rsIntranodeServer_J nsParent, long pNatobj) {
		super();
		this.nsParent = nsParent;
		this.pNatobj = pNatobj;
	}
	
	public void run() {
		try{
			while(nsParent.monitorIsRunning() == true) {
				if (nsParent.webServerIsUp() == false) {
					//	- keep trying to contact the web server until it is up
					nsParent.tryContact(pNatobj);
				}
				nsParent.receiveControlNotices(pNatobj);
				//	- pause between polls
				try { this.sleep(500); } catch(InterruptedException ie) {}
			}
		} catch (Exception ex) {
			nsParent.setMonitorRunning(false);
		} finally {
			cleanUp();
		}	
	}
	private void cleanUp() {
	}
}
