package torrivo.server;

import torrivo.info.rsPerfStats;

class rsDataOffloadThread extends Thread {
	rsLogger logObj;
	rsReceiverEntry reTarget;
	rsPerfStats rpsPayload;
	int iMaxRetries;
	Exception excError;
	volatile boolean bShutdown;

	private static final int DEFAULT_MAX_RETRIES = 2;
	//	- wait 30 seconds between retries
	private static final int DEFAULT_WAIT_TIME = 30;

	public rsDataOffloadThread(String strName, ThreadGroup tgValue, rsLogger rlValue, rsReceiverEntry reValue, rsPerfStats rpsValue) {
			super(tgValue, strName);
			logObj = rlValue;
			this.reTarget = reValue;
			this.rpsPayload = rpsValue;
			this.iMaxRetries = DEFAULT_MAX_RETRIES;
			this.excError = null;
			this.bShutdown = false;
		}

	public final int getMaxRetries() { return iMaxRetries; }
	public final rsReceiverEntry getReceiverEntry() { return this.reTarget;	}
	public Exception getErrorCondition() { return excError;	}

	public synchronized void setMaxRetries(int iValue) { iMaxRetries = iValue; }
	public synchronized void shutdown() {
		this.bShutdown = true; 
		if ((this.reTarget != null) && (this.reTarget.getSender() != null))	{
			this.reTarget.getSender().shutdown();	
		}
		this.notifyAll();
	}

	public void run() {
		if ((this.reTarget == null) || (this.reTarget.getSender() == null) || (this.rpsPayload == null)) { return; }

		if ((this.rpsPayload.getConfigChanges() != null) ||
			(this.rpsPayload.getRankStats() != null) ||
			(this.rpsPayload.getVolStats() != null) ||
			(this.rpsPayload.getPPRCStats() != null)) {
				boolean bConfig = (this.rpsPayload.getConfigChanges() != null);
				int iPriorErrorCount = this.reTarget.getErrorCount();

				//	- only one offload thread at a time sends data to the same receiver
				synchronized(this.reTarget.getSender().receiverName()) {
					int iCurrentErrorCount = this.reTarget.getErrorCount();

					//	- check if has earlier offloads to this same receiver
					if ((!bConfig) && (iCurrentErrorCount != iPriorErrorCount)) {
						//	- an earlier offload failed while waiting, skip this one
						// TODO: localize
						String strMsg = rsInfoServer.getText("MSG_1304", this.reTarget.getName(), "Short-circuited due to prior failure.");
						logObj.addLogEntry((short) 0, 'E', strMsg);
						logObj.addLogEntry((short) 1, 'E', strMsg);
						return;
					}
					offloadData();
					return;
				}						
		}
	}

	private void offloadData() {
		// - communication objects -----------------------------------------
		rsDataSender reCurrent = null;
		rsPerfStats rpsData = null;
		rsPerfStats rpsError = null;
		// - control variables ---------------------------------------------
		int iRetryCount = 0;
		int iError = 0;
		Exception exError = null;
		boolean bSent = false;
		// - this.reTarget contains the payload and reference to data sender
		reCurrent = this.reTarget.getSender();
		rpsData = this.rpsPayload;
		iRetryCount = 0;
		int iMaxRetries = this.iMaxRetries;
		String strReceiver = reTarget.getName();

		boolean bConfig = (this.rpsPayload.getConfigChanges() != null);
		while (!this.bShutdown && (iRetryCount <= iMaxRetries)) {
			// - reset
			exError = null;
			try {	
				if (!this.bShutdown) {
					reCurrent.sendRequest(rpsData);								
					bSent = true;
				}
			} catch (Exception ex) {
				exError = ex;
				rpsError = null;
				if(exError != null && this.bShutdown == false) {
					//	- if haven't exhausted retries yet, then wait for the wait interval
					if (iRetryCount < iMaxRetries) {
						if (bConfig == false) { 
							logObj.addLogEntry((short) 0, 'E', rsInfoServer.getText("MSG_3307", strReceiver, String.valueOf(DEFAULT_WAIT_TIME), exError.toString()));
						} else {
							logObj.addLogEntry((short) 0, 'E', rsInfoServer.getText("MSG_3309", strReceiver, String.valueOf(DEFAULT_WAIT_TIME), exError.toString()));
						}
						synchronized(this) {
							try{ this.wait(DEFAULT_WAIT_TIME*1000); }
							catch(InterruptedException ie){}
						}
					}
				}
				// - retry count/state transition
				iRetryCount++;
				continue;
			}
			break;		// - success, bail out
		}
			
		//	- nothing was sent because the thread was shut down
		if (exError == null && !bSent) {
			exError = new Exception("Offload not performed; thread was shut down.");
		}
		// - log report into server's log object
		if (exError == null && logObj != null) { 
			String strMsg;
			
			if (!bConfig) { strMsg = rsInfoServer.getText("MSG_3304", strReceiver); }
			else { strMsg = rsInfoServer.getText("MSG_3308", strReceiver); }
			// - report on successful offload of data
			logObj.addLogEntry((short) 0, 'I', strMsg);
			logObj.addLogEntry((short) 1, 'I', strMsg);	
		} else if (logObj != null) { 
			String strMsg;
			if (!bConfig) { strMsg = rsInfoServer.getText("MSG_1304", strReceiver, exError.getMessage()); }
			else { strMsg = rsInfoServer.getText("MSG_1305", strReceiver, exError.getMessage()); }
			// - report on error offloading data to receiver
			logObj.addLogEntry((short) 0, 'E', strMsg);
			logObj.addLogEntry((short) 1, 'E', strMsg);	
		}
		synchronized(this){ this.excError = exError; }
		//	- update success or failure
		reTarget.markOffloadSuccessful(exError == null);
		//	- if it was the very last offload, then shut down sender
		if ((bConfig) && (!this.rpsPayload.getConfigChanges().isActive())) {
			reCurrent.shutdown();
		}
		return;
	}
}
