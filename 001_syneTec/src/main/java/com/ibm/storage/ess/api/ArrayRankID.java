package com.ibm.storage.ess.api;

import com.ibm.storage.ess.torrivo.TorrivoComm;
import com.ibm.storage.ess.torrivo.TorrivoServerResponseException;

import java.io.IOException;
import java.util.Hashtable;

import torrivo.info.rsAdapterCard;
import torrivo.info.rsDiskArray;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsTorrivo;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;
import torrivo.server.rsRequest;
import torrivo.server.rsResponse;

public class ArrayRankID {

	private static int connectionTimeOut = 1000 * 60 *1; // 60 seconds 
	private static int responseTimeOut = 1000 * 60 *1; // 60 seconds
	private DeviceInfo deviceInfo;
	private int RETRY_INTERVAL = 1000;
	private int MAX_RETRY = 3;
	
	private Hashtable rankIDs = new Hashtable();
	
	public ArrayRankID(String argIP, String argIPA, String argUserID, String argPassword, String argUserIDA, String argPasswordA) {
		getRankIDs(new DeviceInfo(argIP, argIPA, argUserID, argPassword, argUserIDA, argPasswordA));
	}
	
	public String getRankID(String rankKey) {
		return (String) rankIDs.get(rankKey);
	}

	private void getRankIDs(DeviceInfo deviceInfo) {
	
		rsTorrivo ss = null; // The following variable defines a Torrivo
		try {
			ss = issueRequest(deviceInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		rsDiskGroup rsDiskGroup	   = null;		
		rsSsaAdapter rsSsaAdapter  = null;
		rsAdapterCard rsAdapterCard= null; 
		rsSsaLoop rsSsaLoop    	   = null; // Single loop within an SSA adapter card. If your box has 4 loops per SSA adapter you will have 4 rsSsaLoop objects per SSA Adapter card. One for each of those loops.
		short groupNum = 0;
		short slot = 0;
		char loopIndicator = '0';
			
		if( ss != null) { //null means the request failed

			// Get the total number of device adapter cards in the box
			int count = ss.numberOfDeviceAdapters();

			// Go through each device adapter card
			for (int acount = 0; acount < count; ++acount) {

				try {
					rsAdapterCard = ss.deviceAdapter(acount);
				} catch (ArrayIndexOutOfBoundsException ex1) {
					ex1.printStackTrace();
					return;
				}
				if (rsAdapterCard != null) {
					//if it is an SSA adapter card
					if (rsAdapterCard instanceof rsSsaAdapter) {
						//cast it as an SSA adapter card
						rsSsaAdapter = (rsSsaAdapter) rsAdapterCard;
						slot = rsSsaAdapter.slot();

						int rcount2 = rsSsaAdapter.numberOfSsaLoops();
						// Go through all the loops for the SSA adapter
						for (int k = 0; k < rcount2; ++k) {
							try {
								rsSsaLoop = rsSsaAdapter.ssaLoop(k);
							} catch (ArrayIndexOutOfBoundsException ex1) {
								ex1.printStackTrace();
								break;
							}
							if (rsSsaLoop != null) {
								loopIndicator = rsSsaLoop.loopIndicator();
								int gcount2 = rsSsaLoop.numberOfDiskGroups();
								// Determine all the disk groups for this loop 
								for (int g = 0; g < gcount2; ++g) {
									try {
										rsDiskGroup = rsSsaLoop.diskGroup(g);
									} catch (ArrayIndexOutOfBoundsException ex1) {
										ex1.printStackTrace();
										break;
									}
									if (rsDiskGroup != null) {
										// Whether the disk group is an array would be determined by this
										if (rsDiskGroup instanceof rsDiskArray) {
											// Yes, it is an array
											groupNum = rsDiskGroup.groupNumber();
											String strArrayName = ((rsDiskArray) rsDiskGroup).strArrayName;
											StringBuffer rankKey = new StringBuffer();
											rankKey.append("A");
											rankKey.append(slot);
											rankKey.append("P");
											rankKey.append(loopIndicator);
											rankKey.append("G");
											rankKey.append(groupNum);
											rankIDs.put(rankKey.toString(), strArrayName);
										}
									}
								}
							}
						}
					}
				}
			}
		}	
	}
	
	private rsTorrivo issueRequest(DeviceInfo argDeviceInfo) throws IOException
	{
		rsTorrivo response = null;
		String securityToken = null;
		IOException ioe = null;

		try {
			TorrivoComm _sc = new TorrivoComm(
					argDeviceInfo.getIp(), 
					0, 
					argDeviceInfo.getUsername(),  
					argDeviceInfo.getPassword(), 
					false, 
					connectionTimeOut, 
					responseTimeOut);
			securityToken = _sc.getSecurityToken();
			_sc.setCommunicationSecure(true);
			_sc.setDebug(true);

			response = performQuery(_sc, argDeviceInfo.getUsername(), securityToken);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			ioe = e;
		}
		
		// fall back to the alternate address if the first one gave no answer
		if (response == null && argDeviceInfo.getIpA() != null) {
			try {
				TorrivoComm _sc = new TorrivoComm(
						argDeviceInfo.getIpA(), 
						0, 
						argDeviceInfo.getUsernameA(),  
						argDeviceInfo.getPasswordA(), 
						false, 
						connectionTimeOut, 
						responseTimeOut);
				securityToken = _sc.getSecurityToken();

				response = performQuery(_sc, argDeviceInfo.getUsernameA(), securityToken);
			} catch (java.io.IOException e) {
				e.printStackTrace();
				if (ioe == null) ioe = e;
			}
		}

		if (response == null) throw(ioe);
		return response;
	}
	
	private rsTorrivo performQuery (TorrivoComm _sc, String strUsername, String strSecurityToken) throws IOException {
		rsRequest req = null;
		rsResponse rsp = null;
	
		if (_sc != null){
			//set up torrivo information.
			req = new rsRequest(67, strUsername, strSecurityToken);
			req.setAuthLevel(0);
		}		
		
		//try several times
		for (int i=0; i < MAX_RETRY; i++) {
			//send off request
			rsp = (rsResponse) _sc.getResponse(_sc.sendRequest(req));
			// retry only on response codes 97 and 999
			if ((rsp != null && rsp.info() != null && rsp.responseCode() == 0) ||
					rsp == null ||
					(rsp.responseCode() != 97 &&
							rsp.responseCode() != 999)) {
				//either we got good info to process, or serious error that won't be fixed with retry
				break;
			}
			//wait a bit before retrying so we don't overwhelm the torrivo server
			try { 
				Thread.sleep(RETRY_INTERVAL);
			} catch (Exception e) { 
				e.printStackTrace();
			}	
		}//for --- end of retry loop
		
		if (rsp == null || rsp.info() == null || rsp.responseCode() != 0) {	
			throw new TorrivoServerResponseException (
					6, 
					"Bad response received from server.  (ResponseCode="+
					((rsp == null)? "null" : Integer.toString(rsp.responseCode())) + ")");
		}	
			
		return rsp.info();
	}
	
	public void listRanks() {
		System.out.println(rankIDs.toString());
	}
	
	public static void main(String[] args) {
		// arguments ip, ipA, user, password, userA, passwordA replace the fixed values in that order
		String[] argv = {"203.0.113.10", "203.0.113.11", "user", "PASSWORD", "user", "PASSWORD"};
		System.arraycopy(args, 0, argv, 0, Math.min(args.length, argv.length));
		ArrayRankID id = new ArrayRankID(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5]);
		id.listRanks();
	}
}
