/*
 * Lists the I/O ports of a storage server, or changes the topology and protocol of one Fibre
 * Channel port, through an rsStorServices session. The constructor rejects actions 2, 4 and 5.
 * setProperty collects and validates options one key at a time. doAction then checks the options
 * that action 3 needs, opens the session, dispatches to getIoPorts (action 1) or setTop (action 3)
 * and shuts the session down. Errors print a message and return its numeric code, with 0 meaning
 * success.
 */
package syneTec.provider;

import syneTec.exception.rsSeaException;
import syneTec.resource.rsPortListEntry;
import syneTec.rsDeviceInfo;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsAdapterCard;
import torrivo.info.rsFCPort;
import torrivo.info.rsIOBay;
import torrivo.info.rsInfoVector;
import torrivo.info.rsPort;

public class rsPortProvider extends rsSeaProvider
{
	/**
	 * Taken from devInfo in the constructor and never changed, so it decides which keys
	 * setProperty accepts.
	 */
	private	int			action;
	private String			ssvr;
	private int[]			aiFormat;
	/**
	 * Created in doAction and released by shutdown; null before doAction and after it finishes.
	 */
	private rsStorServices	sts;
	private String			topology;
	private String			protocol;
	private String			portId;
	private boolean			bRefresh;
	// output
	private rsInfoVector	vecPorts;

	public static final	String[]	astrHeadTxt = {
		rsSeaUtility.getMsg("PO_HEAD0"),
		rsSeaUtility.getMsg("PO_HEAD1"),
		rsSeaUtility.getMsg("PO_HEAD2"),
		rsSeaUtility.getMsg("PO_HEAD3"),
		rsSeaUtility.getMsg("PO_HEAD4"),
		rsSeaUtility.getMsg("PO_HEAD5"),
		rsSeaUtility.getMsg("PO_HEAD6"),
		rsSeaUtility.getMsg("PO_HEAD7"),
		rsSeaUtility.getMsg("PO_HEAD8")
	};

	/**
	 * Each width is the larger of a minimum and the header text length, so a longer message widens
	 * its column; column 6 is fixed at 16 and columns 4 and 7 hold -1.
	 */
	public static final	short[]		asColWidth = {
		(short) Math.max(2,astrHeadTxt[0].length()),
		(short) Math.max(6,astrHeadTxt[1].length()),
		(short) Math.max(5,astrHeadTxt[2].length()),
		(short) Math.max(5,astrHeadTxt[3].length()),
		-1,
		(short) Math.max(4,astrHeadTxt[5].length()),
		16,
		-1,
		(short) Math.max(10,astrHeadTxt[8].length())
	};

	public static final	String[]	astrDefFmt = {
		"port","loc","type","speed","protocol","topology","wwn","status","server",

	};
	public static final	String[]	astrAltFmt = null;

	/**
	 * Holds indexes 0 to 7 only, so the ninth column, server, is not shown by default.
	 */
	public static final	int[]		aiDefaultFormat = { 0, 1, 2, 3, 4, 5, 6, 7 };


	public	rsPortProvider(rsDeviceInfo rsDevice)
		throws rsSeaException
	{
		devInfo = rsDevice;
		action = devInfo.getAction();
		sts = null;
		ssvr = null;
		portId = null;
		topology = null;
		protocol = null;
		aiFormat = null;
		bRefresh = devInfo.isRefreshOn();

		vecPorts = null;

		if (   action == 5
			|| action == 4
			|| action == 2)
			throw new rsSeaException(105,devInfo.getActionText());
	}


	/**
	 * Setting sts to null makes a second call do nothing.
	 */
	public	void	shutdown()
	{
		if (sts != null)
		{
			sts.shutdown();
			sts = null;
		}
	}


	/**
	 * A null value is rejected before the key is looked at. The keys port, topology and protocol
	 * are only accepted for action 3 and return 127 otherwise.
	 */
	public	int	setProperty(String sKey,String sVal)
	{
		if (sVal == null)
		{
			rsSeaUtility.printError(126,"  ",sKey);
			return (126);
		}

		if (sKey.equalsIgnoreCase("ess"))
		{
			// A true result from checkServerValue rejects the value.
			if (rsStorServices.checkServerValue(sVal))
			{
				rsSeaUtility.printError(126,sVal,sKey);
				return (126);
			}

			ssvr = sVal;
		}
		else if (sKey.equalsIgnoreCase("port"))
		{
			if (action != 3)
			{
				rsSeaUtility.printError(127,sKey);
				return (127);
			}

			if (rsStorServices.convertPortId(sVal) == null)
			{
				rsSeaUtility.printError(126,sVal,sKey);
				return (126);
			}

			portId = sVal;
		}
		else if (sKey.equalsIgnoreCase("topology"))
		{
			if (action != 3)
			{
				rsSeaUtility.printError(127,sKey);
				return (127);
			}

			// Stored lowercased so the equals checks here and in doAction and setTop accept input
			// such as "P2P" as "p2p".
			topology = sVal.toLowerCase();

			if (	topology.equals("undefined") == false &&
				topology.equals("p2p") == false &&
				topology.equals("fcal") == false)
			{
				rsSeaUtility.printError(126,sVal,sKey);
				return (126);
			}
		}
		else if (sKey.equalsIgnoreCase("protocol"))
		{
			if (action != 3)
			{
				rsSeaUtility.printError(127,sKey);
				return (127);
			}

			protocol = sVal.toLowerCase();

			// fcp_ficon gets its own code, 128, before the general check would give 126.
			if (protocol.equals("fcp_ficon"))
			{
				rsSeaUtility.printError(128,sVal,sKey);
				return (128);
			}

			if (	protocol.equals("fcp") == false &&
				protocol.equals("ficon") == false)
			{
				rsSeaUtility.printError(126,sVal,sKey);
				return (126);
			}
		}
		else
		{
			rsSeaUtility.printError(125,sKey);
			return (125);
		}

		return (0);
	}


	public	int	doAction()
	{
		int	iRC = 0;

		// No check returns early, so every missing option gets its own message and iRC keeps the
		// last code set; missing both ess and port prints two errors and returns 124.
		if (action == 3)
		{
			if (ssvr == null)
			{
				rsSeaUtility.printError(124,"ess");
				iRC = 124;
			}

			if (portId == null)
			{
				rsSeaUtility.printError(124,"port");
				iRC = 124;
			}

			if (topology == null && protocol == null)
			{
				rsSeaUtility.printError(124,"topology|protocol");
				iRC = 124;
			}

			// An undefined topology may not be paired with an explicit protocol, and fcal is only
			// paired with fcp; topology=fcal with protocol=ficon returns 130.
			if (protocol != null && topology != null &&
				topology.equals("undefined"))
			{
				rsSeaUtility.printError(130,
					"topology=undefined",
					"protocol=" + protocol);
				iRC = 130;
			}
			else if (protocol != null && topology != null &&
				 protocol.equals("fcp") == false &&
				 topology.equals("fcal"))
			{
				rsSeaUtility.printError(130,
					"topology=fcal",
					"protocol=" + protocol);
				iRC = 130;
			}
		}

		if (iRC != 0)
			return(iRC);

		try
		{
			sts = new rsStorServices(devInfo);
		}
		catch(rsSeaException rsScEx)
		{
			SeaLog.writeLog(1,"Instatiate a rsStorServices object FAILED");
			return(rsScEx.getErrCode());
		}

		switch (action)
		{
			case 1 :
				iRC = getIoPorts();
				break;

			case 3 :
				// When only a topology was given, the protocol defaults to fcp.
				if (protocol == null)
					protocol = "fcp";

				iRC = setTop(ssvr,portId,topology,protocol);
				break;

			default :
				rsSeaUtility.printError(105,devInfo.getActionText());
				iRC = 105;
				break;
		}

		// Runs on every branch of the switch, so the session opened above is closed before
		// returning.
		shutdown();

		return(iRC);
	}


	private	int	getIoPorts()
	{
		rsAdapterCard	adapter = null;
		rsPort		port = null;
		rsIOBay			bay = null;
		int				iReturnCode = 0;

		iReturnCode = retrieveMachineConfiguration(sts);

			if (iReturnCode != 0)
				return (iReturnCode);

		
		vecPorts = new rsInfoVector(64);

		int			iBayCnt = info.numberOfBays();

		// The loops count down, so ports are added from the last bay, adapter and port to the
		// first.
		for (int iBay = iBayCnt - 1; iBay >= 0; iBay--)
		{
		 bay = info.bay(iBay);

			int		iAdapterCnt = bay.numberOfAdapterCards();

			for (int iAdapter = iAdapterCnt - 1; iAdapter >= 0; iAdapter--)
			{
			 adapter = bay.adapterCard(iAdapter);

				int		iPortCnt = adapter.numberOfPorts();

				for (int iPort = iPortCnt - 1; iPort >= 0; iPort--)
				{
				 port = adapter.port(iPort);
					vecPorts.addElement(new rsPortListEntry(info.vpd(),port,sts));
				}

			}

		}

		rsSeaUtility.printTrace("TRC_9304",
			new String[]{"" + vecPorts.size()});

		return (iReturnCode);
	}


	/**
	 * Null until getIoPorts has succeeded.
	 */
	public	rsInfoVector	getPorts()
	{
		return(vecPorts);
	}


	/**
	 * A null topology is treated as p2p, so setting only the protocol also asks for p2p.
	 */
	private	int	setTop(String sSvr,String portId_,String sTopology,String sProtocol)
	{
		rsPort			port = null;
		int				iReturnCode = 0;
		int				iTopology = 0;
		int				iProtocol = 0;

		iReturnCode = retrieveMachineConfiguration(sts);

			if (iReturnCode != 0)
				return (iReturnCode);

		// protocol codes: 1 = fcp, 2 = ficon
		if (sProtocol == null || sProtocol.equals("fcp"))
			iProtocol = 1;
		else if (sProtocol.equals("ficon"))
			iProtocol = 2;

		// topology codes: 1 = p2p, 2 = fcal, 0 = undefined (also clears the protocol)
		if (sTopology == null || sTopology.equals("p2p"))
			iTopology = 1;
		else if (sTopology.equals("fcal"))
			iTopology = 2;
		else if (sTopology.equals("undefined"))
		{
			iTopology = 0;
			iProtocol = 0;
		}

		port = sts.mapIdToPort(portId_);

			if (port == null)
			{
				// setProperty already checked that this conversion succeeds; the third value is
				// printed as a letter counted from 'A', so 2 prints as C.
				int[]	aiPortId = rsStorServices.convertPortId(portId_);

					rsSeaUtility.printError(560,
						new Object[] {
							aiPortId[0] + "",aiPortId[1] + "",
							(char) (aiPortId[2] + 'A') + ""
						});

					return (560);
			}
			else if ( !(port instanceof rsFCPort) )
			{
				rsSeaUtility.printError(511);
					return (511);
			}

		rsFCPort	fcPort = (rsFCPort) port;

			// A request equal to the port's current settings sends nothing and returns 4.
			if (fcPort.topology() == iTopology &&
				fcPort.protocol() == iProtocol)
			{
				rsSeaUtility.printError(4);
				return (4);
			}
			else if ( (fcPort.topology() == 1 ||
					fcPort.topology() == 2) &&
				iTopology != 0 &&
				iTopology != fcPort.topology() )
			{
				// A port already at p2p or fcal cannot be switched directly to the other. For
				// example, current 1 with requested 2 returns 523, while undefined (0) is allowed
				// from either.
				rsSeaUtility.printError(523);
					return (523);
			}

		// Cleared first so the list sent below carries only this one modification.
		info.clearActionList();
		info.modifyFCPort(fcPort,(short) iTopology,(short) iProtocol);

		// A non-zero return from setConfig is passed back as is. Otherwise a non-zero response
		// code from the server is reported and returned as 610.
		iReturnCode = sts.setConfig(65536,info.getActionList());

			if (iReturnCode != 0)
				return (iReturnCode);

			int	iRespCode = sts.getResponse().responseCode();

				if (iRespCode == 0)
					return (iReturnCode);

			rsSeaUtility.printError(610,Integer.toString(iRespCode));
				return(610);
	}
}
