/*
 * Writes a plain-text report of one rsTorrivoNative machine model to a file. The constructor opens
 * the file for appending, and every line then goes through addDumpEntry into one shared 8192-byte
 * buffered stream. dumpData writes a boxed timestamp header and then eight sections in a fixed
 * order: physical, logical, service, problems, users, statistics, rules and WWPN. Private display
 * helpers walk down the object tree and hand a deeper indentation prefix to each child; most of
 * them also take an rFlag that decides whether child collections are expanded or only counted.
 * Text reaches the disk only when the buffer fills or when the caller calls flush or close, so a
 * caller must call one of them after dumpData.
 */
package torrivo.test;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import torrivo.info.rsAdapterCard;
import torrivo.info.rsCacheStats;
import torrivo.info.rsCallHomeConfig;
import torrivo.info.rsClusterProcessor;
import torrivo.info.rsControlUnit;
import torrivo.info.rsDiskArray;
import torrivo.info.rsDiskDrawer;
import torrivo.info.rsDiskDriveModule;
import torrivo.info.rsDiskGroup;
import torrivo.info.rsDiskJbodGroup;
import torrivo.info.rsDiskJbodItem;
import torrivo.info.rsErrorEmail;
import torrivo.info.rsErrorPager;
import torrivo.info.rsEsconAdapter;
import torrivo.info.rsEsconPort;
import torrivo.info.rsFCAdapter;
import torrivo.info.rsFCPort;
import torrivo.info.rsHardwareComponent;
import torrivo.info.rsHostData;
import torrivo.info.rsIOBay;
import torrivo.info.rsIPConfig;
import torrivo.info.rsInfoVector;
import torrivo.info.rsLIC;
import torrivo.info.rsLICFC;
import torrivo.info.rsLogicalRank;
import torrivo.info.rsLogicalRankCkd;
import torrivo.info.rsLogicalSubSystem;
import torrivo.info.rsLogicalVolume;
import torrivo.info.rsLogicalVolumeCkd;
import torrivo.info.rsPerfStats;
import torrivo.info.rsPort;
import torrivo.info.rsProblemData;
import torrivo.info.rsProcessorCard;
import torrivo.info.rsRack;
import torrivo.info.rsRankStats;
import torrivo.info.rsRules;
import torrivo.info.rsScsiAdapter;
import torrivo.info.rsScsiBusConfig;
import torrivo.info.rsScsiId;
import torrivo.info.rsScsiLun;
import torrivo.info.rsScsiPort;
import torrivo.info.rsTorrivoNative;
import torrivo.info.rsSnmpConfig;
import torrivo.info.rsSsaAdapter;
import torrivo.info.rsSsaLoop;
import torrivo.info.rsStatsConfig;
import torrivo.info.rsUserAccount;
import torrivo.info.rsVPD;
import torrivo.info.rsVolumeSet;
import torrivo.info.rsVolumeSize;
import torrivo.info.rsWWPN;

/** Provides methods to write all rsTorrivoNative data items to a file.
 */
public class rsDumpData {
	/**
	 * Output stream shared by every write in this class. clearFile replaces it with a fresh
	 * stream, so other code must not keep its own reference to it. It stays null if the
	 * constructor could not open the file.
	 */
	private BufferedOutputStream buffstream;
	/**
	 * Kept so that clearFile can reopen the same path, this time truncating it instead of
	 * appending.
	 */
	private String dumpfilename;              // holds the state of the object
	/**
	 * Set only by the constructor, to STATUS_OK or STATUS_BAD. Once it is STATUS_BAD,
	 * addDumpEntry, clearFile, flush and close all return at once and do nothing.
	 */
	private short dump_status;
	/**
	 * Number of bytes BufferedOutputStream holds before it writes to the file by itself; smaller
	 * dumps reach the file only on flush or close.
	 */
	private final int BUFF_SIZE = 8192;
	/**
	 * Date pattern for the header. It always yields exactly 10 characters, and the header box
	 * depends on that width.
	 */
	private final String DATEFMT_STR = "MM/dd/yyyy";
	/**
	 * Time pattern for the header. It always yields exactly 8 characters, using a 24-hour clock,
	 * so the header line keeps its width at any hour.
	 */
	private final String TIMEFMT_STR = "HH:mm:ss";

	// possible values for the state variable
	public final static short STATUS_OK  = 0;
	/**
	 * Means the constructor failed to open the file. Nothing in this class sets the status back to
	 * STATUS_OK.
	 */
	public final static short STATUS_BAD = 1;

	/** Main class constructor.
     *  Given the name of a file it opens an output stream to that file. If file already exists it is appended to.
	 */
	public rsDumpData(String fName) {
		// Stores the path for later reopening by clearFile. The stream below is opened with append
		// set to true, so an existing file keeps its earlier dumps and each new dump is added at
		// the end.
		dumpfilename = new String(fName);
		dump_status = STATUS_OK;
		try {
			// The FileNotFoundException from FileOutputStream is a subclass of IOException, so the
			// catch below handles a missing directory or a file that cannot be written.
			buffstream = new BufferedOutputStream(new FileOutputStream(dumpfilename, true), BUFF_SIZE);
		} catch (java.io.IOException e) {
			// Marking the object bad here lets every later call skip the stream, which stays null,
			// instead of failing.
			dump_status = STATUS_BAD;
			e.printStackTrace();
		}
	}

	/** Appends a single textual line to the internal buffer for later writing.
     *  Argument is the String to be added.
	 */
	public synchronized void addDumpEntry(String s) {
		// Returns before the stream is touched when the file never opened, so every display method
		// can call this without checking first.
		if (dump_status != STATUS_OK) return;

		// a newline char is needed for proper formatting
		s = s + "\n";
		// A write failure is printed and swallowed, so one failed line does not stop the dump; the
		// following lines are still attempted.
		try {
			// getBytes() uses the platform default charset, so how non-ASCII text in the model is
			// encoded depends on the JVM running the dump.
			byte[] bytes = s.getBytes();
			buffstream.write(bytes, 0, bytes.length);
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Takes one timestamp and formats both the date and the time from it, so the two fields can
	 * never disagree across a midnight boundary.
	 */
	public synchronized void addHeader() {
		Date nDate = Calendar.getInstance().getTime();
		SimpleDateFormat sdf0 = new SimpleDateFormat(DATEFMT_STR);
		SimpleDateFormat sdf1 = new SimpleDateFormat(TIMEFMT_STR);

		// The blank first line separates this dump from any earlier dump already appended to the
		// same file.
		addDumpEntry("");
		addDumpEntry("+----------------------------------+");
		addDumpEntry("| Dump of rsTorrivoNative data    |");
		// The box stays aligned only with fixed-width patterns. "| Date: " (8) + MM/dd/yyyy (10) +
		// "  Time: " (8) + HH:mm:ss (8) + " |" (2) = 36 characters, the same width as the border
		// lines, so changing either pattern breaks the frame.
		addDumpEntry("| Date: " + sdf0.format(nDate) + "  Time: " + sdf1.format(nDate) + " |");
		addDumpEntry("+----------------------------------+");
	}

	/** Deletes all contents of the output file. */
	public synchronized void clearFile() throws java.io.IOException {
		// When the file never opened there is nothing to truncate, so the call returns quietly
		// instead of throwing.
		if (dump_status != STATUS_OK) return;

		// Closing first flushes anything still buffered, and reopening with append set to false
		// then truncates the file, so buffered entries are erased together with the old contents.
		// Call this before writing new entries, not after.
		buffstream.close();
		// this erases the contents of the file
		buffstream = new BufferedOutputStream(new FileOutputStream(dumpfilename, false), BUFF_SIZE);
	}

	/** Class destructor that closes the file.
	 */
	protected void finalize() throws IOException {
		// Runs whenever the garbage collector decides. It closes the stream, which flushes any
		// entries the caller never flushed, but it does not check dump_status the way close does.
		buffstream.close();
	}

	/** Closes the connection to the file. */
	public synchronized void close() throws java.io.IOException {
		// Same guard as flush. A failed open leaves nothing to close, so the call returns without
		// an exception.
		if (dump_status != STATUS_OK) return;

		buffstream.close();
	}

	/** Flushes the internal buffer so that all the accumulated entries are written to the file. */
	public synchronized void flush() throws java.io.IOException {
		if (dump_status != STATUS_OK) return;

		// Pushes the buffered bytes to the file without closing it, so more entries can still be
		// appended afterward.
		buffstream.flush();
	}

	/** splits out content into several values */
	private void displayVPD(rsVPD vpd, String base) {
		// Prints the VPD fields at the indentation given by base. displayPhysical passes an empty
		// prefix, so these lines start three spaces in.
		addDumpEntry(base + "   Type:               " + vpd.machineType());
		addDumpEntry(base + "   Model:              " + vpd.modelNumber());
		addDumpEntry(base + "   Serial:             " + vpd.serialNumber());
		addDumpEntry(base + "   Date:               " + vpd.dateOfManufacture());
		addDumpEntry(base + "   WWNN:               " + vpd.wwnn());
		addDumpEntry(base + "   Version:            " + vpd.interfaceVersion());
	}

	private void displayRack(rsRack rack, String base) {
		// The object's toString() is printed as its identity. Other entries in the dump print the
		// same string next to references, so a reader can match a parent or child link back to the
		// object printed here.
		addDumpEntry(base + "   Object ID:          " + rack.toString());
		addDumpEntry(base + "   Number:             " + rack.rackNumber());
		addDumpEntry(base + "   Model:              " + rack.machineType());
		addDumpEntry(base + "   Serial:             " + rack.serialNumber());
		// Turns the boolean into the literal text true or false; string concatenation alone would
		// give the same text.
		addDumpEntry(base + "   Expansion? :        " + ((rack.isExpansionRack()) ? "true" : "false"));
	}

	/**
	 * Prints the hardware-component fields first, then the cluster's own values, then its network
	 * configuration and the three numbered child lists: processor cards, LIC levels and license
	 * feature codes.
	 */
	private void displayCluster(rsClusterProcessor clus, String base) {
		addDumpEntry(base + "   Object ID:          " + clus.toString());
		// Gets the same base as this method's own lines, so the shared hardware fields line up
		// with them.
		displayHardwareComponent(clus, base);
		addDumpEntry(base + "   Cluster:            " + clus.cluster());
		addDumpEntry(base + "   Model number:       " + clus.modelNumber());
		addDumpEntry(base + "   Serial number:      " + clus.serialNumber());
		addDumpEntry(base + "   Amount of RAM:      " + clus.amountOfRAM());
		addDumpEntry(base + "   Amount of NVS:      " + clus.amountOfNVS());
		addDumpEntry(base + "   Amount of PS:       " + clus.amountOfPS());

		rsIPConfig tcpip = clus.tcpipConfig();
		// displayIPConfig writes its heading at base with no padding, so it is given three extra
		// spaces to sit at the level of the cluster's fields.
		displayIPConfig(tcpip, base + "   ");
		addDumpEntry(base + "   No. of Processors:  " + clus.numberOfProcCards());
		// Each child is fetched by a zero-based index but labelled from 1. For example, index 0
		// prints as Processor Card no. 1.
		for (int i = 0; i < clus.numberOfProcCards(); i++) {
			addDumpEntry(base + "   Processor Card no. " + (i + 1) + " data:");
			addDumpEntry(base + "   --------------------------");
			rsProcessorCard proc = clus.processorCard(i);
			displayProcessor(proc, base + "   ");
	        }

		// LIC levels are listed even though they are not hardware components, with one numbered
		// block for each level the cluster reports.
		addDumpEntry(base + "   Number of LICs:     " + clus.numberOfLICs());
		for (int i = 0; i < clus.numberOfLICs(); i++) {
			addDumpEntry(base + "   LIC Level no. " + (i + 1) + " data:");
			addDumpEntry(base + "   ---------------------");
	        displayLIC(clus.licLevel(i), base + "   ");
	       }

		// Feature codes carry only an identifier and a code, so each block is two lines long.
		addDumpEntry(base + "   Number of license feature codes: " + clus.numberOfLICFCs());
		for (int i = 0; i < clus.numberOfLICFCs(); i++) {
			addDumpEntry(base + "   Feature code no. " + (i + 1) + " data:");
			addDumpEntry(base + "   ---------------------");
		    displayLICFC(clus.licFeatureCode(i), base + "   ");
		}
	}

	private void displayIPConfig(rsIPConfig tcpip, String base) {
		// Writes its own heading and underline at base itself, unlike most display helpers, which
		// leave headings to their callers.
		addDumpEntry(base + "IP Configuration data:");
		addDumpEntry(base + "----------------------");
		addDumpEntry(base + "   Object ID:          " + tcpip.toString());
		addDumpEntry(base + "   Hostname:           " + tcpip.hostname());
		addDumpEntry(base + "   Domain:             " + tcpip.domainName());
		addDumpEntry(base + "   IP address:         " + tcpip.ipAddress());
		addDumpEntry(base + "   Net mask:           " + tcpip.networkMask());
		addDumpEntry(base + "   Router:             " + tcpip.router());
		addDumpEntry(base + "   DNS:                " + tcpip.dns());
	}

	private void displayProcessor(rsProcessorCard proc, String base) {
		// A processor card is a hardware component, so its description, location, status, domain
		// and access lines appear between its ID and its cache fields.
		addDumpEntry(base + "   Object ID:          " + proc.toString());
		displayHardwareComponent(proc, base);
		addDumpEntry(base + "   L2 Cache Desc.:     " + proc.CacheDescription());
		addDumpEntry(base + "   L2 Cache Loc.:      " + proc.CacheLocation());
	}

	private void displayLIC(rsLIC lic, String base) {
		String s = null;

		// Prints the version and activation date, then the source code with a label. Codes 0 to 4
		// name active, previous, next, cd-rom and diskette; anything else is marked invalid.
		addDumpEntry(base + "   Object ID:          " + lic.toString());
		addDumpEntry(base + "   Version:            " + lic.version());
		addDumpEntry(base + "   Activation date:    " + lic.activationDate());

		switch (lic.source()) {
		    case 0: 	s = " (active)"; break;
		    case 1:     s = " (previous)"; break;
		    case 2:     s = " (next)"; break;
		    case 3:     s = " (cd-rom)"; break;
		    case 4:     s = " (diskette)"; break;
		    default:    s = " (invalid source indicator)"; break;
		}
		// The raw code is printed before its label, so source 2 shows as "2 (next)" and source 9
		// shows as "9 (invalid source indicator)".
		addDumpEntry(base + "   Source:             " + lic.source() + s);

		// Prints the full readme length, then at most its first 32 characters. A 50-character
		// readme shows length 50 and characters 0 to 31; a 20-character readme is printed whole.
		addDumpEntry(base + "   Readme length:      " + lic.readme().length());
		addDumpEntry(base + "   Readme (first 32):  " + ((lic.readme().length() < 32) ? lic.readme() : lic.readme().substring(0,32)));
	}

	private void displayLICFC(rsLICFC licfc, String base) {
		String s = null;

		// Identity and code only. The local s declared above is never assigned here.
		addDumpEntry(base + "   Object ID:          " + licfc.toString());
		addDumpEntry(base + "   Feature code:       " + licfc.licFCcode());
	}

	private void displayHardwareComponent(rsHardwareComponent hwc, String base) {
		String s = null;
		// Shared by clusters, processor cards, I/O bays, adapters, ports, drawers and disk groups.
		// It always prints description, location, status, domain and access status, in that order.
		addDumpEntry(base + "   Description:        " + hwc.description());
		addDumpEntry(base + "   Location:           " + hwc.location());

		// Only status codes 0, 1, 2, 4 and 6 have names. Codes 3 and 5 and all others print as
		// "(invalid status indicator)" after the number.
		switch (hwc.status()) {
		    case 0: s = " (status_unknown)";      break;
		    case 1: s = " (status_available)";    break;
		    case 2: s = " (status_fenced)";       break;
		    case 4: s = " (status_servicemode)";  break;
		    case 6: s = " (status_servfenced)";   break;
		    default: s = " (invalid status indicator)";                                  break;
		}
		addDumpEntry(base + "   Status:             " + hwc.status() + s);

		// Codes 1, 2, 4 and 8 name single domains and 0 names none. The only combination with a
		// name is 5, which is 1 | 4 (hi and da together), so another mix such as 3 prints as
		// invalid.
		switch (hwc.domain()) {
		    case 0: s = " (domain_none)"; break;
		    case 1: s = " (domain_hi)";   break;
		    case 2: s = " (domain_cc)";   break;
		    case 4: s = " (domain_da)";   break;
		    case 5: s = " (domain_hi | domain_da)";   break;
		    case 8: s = " (domain_storage)"; break;
		    default: s = " (invalid domain indicator)";                 break;
		}
		addDumpEntry(base + "   Domain:             " + hwc.domain() + s);

		// The whole label is passed in as the prefix, so displayAccessStatus writes the code right
		// after "Severity:" on a single line.
		displayAccessStatus(hwc, base + "   Severity:           ");
	}

	private void displayAccessStatus(rsHardwareComponent hwc, String base) {
				String s = null;
				// Codes 0 to 4 run from normal access through marginal, degraded and none to data
				// loss. Anything outside that range is marked invalid, and the number is printed
				// before its label.
				switch (hwc.dataAccessStatus()) {
		    case 0:  s = " (access_normal)";    break;
		    case 1:  s = " (access_marginal)";  break;
		    case 2:  s = " (access_degraded)";  break;
		    case 3:  s = " (access_none)";      break;
		    case 4:  s = " (access_dataloss)";  break;
		    default: s = " (invalid access indicator)";                           break;
		}
		addDumpEntry(base + hwc.dataAccessStatus() + s);
	}

    private void displayIOBay(rsIOBay bay, boolean rFlag, String base) {
				// Prints the bay's own fields and counts. It expands each adapter only when rFlag
				// is set, choosing the adapter's printer by its runtime class.
				addDumpEntry(base + "   Object ID:          " + bay.toString());
				displayHardwareComponent(bay, base);
				addDumpEntry(base + "   Bay number:         " + bay.bayNumber());
				// strBayName is read as a public field on the bay, not through an accessor method.
				addDumpEntry(base + "   Bay resource name:  " + bay.strBayName);
				addDumpEntry(base + "   CPI Type:           " + bay.CPI_type());
				addDumpEntry(base + "   Number of slots:    " + bay.numberOfSlots());
				addDumpEntry(base + "   Number of Adapters: " + bay.numberOfAdapterCards());

				// output relevant data of contained adapter(s)
				if ((rFlag) && (bay.numberOfAdapterCards() > 0)) {
					 for (int i = 0; i < bay.numberOfAdapterCards(); i++) {
						rsAdapterCard aCard = bay.adapterCard(i);
						// The instanceof chain picks SCSI, ESCON, FC or SSA printers. A card of
						// any other class gets a single "Unknown adapter type" line and no
						// details.
						if (aCard instanceof rsScsiAdapter) {
								addDumpEntry(base + "   IOBay Slot no. " + (i + 1) + ": SCSI Adapter");
								addDumpEntry(base + "   --------------------------------");
						displayScsiAdapter((rsScsiAdapter)aCard, rFlag, base + "   ");
						} else if (aCard instanceof rsEsconAdapter) {
								addDumpEntry(base + "   IOBay Slot no. " + (i + 1) + ": ESCON Adapter");
								addDumpEntry(base + "   --------------------------------");
						displayEsconAdapter((rsEsconAdapter)aCard, rFlag, base + "   ");
						} else if (aCard instanceof rsFCAdapter) {
								addDumpEntry(base + "   IOBay Slot no. " + (i + 1) + ": FC Adapter");
								addDumpEntry(base + "   -----------------------------");
						displayFCAdapter((rsFCAdapter)aCard, rFlag, base + "   ");
						} else if (aCard instanceof rsSsaAdapter) {
								addDumpEntry(base + "   IOBay Slot no. " + (i + 1) + ": SSA Adapter");
								addDumpEntry(base + "   --------------------------------");
						displaySsaAdapter((rsSsaAdapter)aCard, rFlag, base + "   ");
							} else {
								addDumpEntry(base + "   IOBay Slot no. " + (i + 1) + ": Unknown adapter type");
						}
					}
		}
    }

	private void displayAdapterCard(rsAdapterCard ac, String base) {
			// A card without an owning bay prints "null" for its parent. Otherwise it prints the
			// bay number and the bay's object ID, for example "IOBay 3 (…)".
			addDumpEntry(base + "   Adapter's parent:   IOBay " + ((ac.owner() == null) ? "null" : (ac.owner().bayNumber()+" ("+ac.owner().toString()+")")));
			displayHardwareComponent(ac, base);
			addDumpEntry(base + "   Slot number:        " + ac.slot());
			addDumpEntry(base + "   Cluster Affinity:   " + ac.clusterAffinity());
	}

	private void displayPort(rsPort por, String base) {
			// The parent line reads the port's adapter and that adapter's owning bay without null
			// checks, so every port printed here must have both.
			addDumpEntry(base + "   Resource Name:      " + por.strPortName);
			// Names the parent by bay number and the adapter's slot, the same Bay/Card form used
			// for ports throughout the host and LSS sections.
			addDumpEntry(base + "   Port's Parent:      Bay " + por.adapter().owner().bayNumber() + " Card " + (por.adapter().slot())+" ("+ por.adapter().toString()+")");
			displayHardwareComponent(por, base);
			addDumpEntry(base + "   Port Id:            " + por.portId());
			addDumpEntry(base + "   Port number:        " + por.portNumber());
	}

	private String ssaName(rsSsaAdapter ssa) {
		// Names an SSA adapter for cross-references. With an owning bay, bay 2 slot 5 gives "Bay 2
		// Card 5". Without one, cluster affinity 1 and slot 5 give "Cls 1 Card 5".
		if (ssa.owner() == null) {
			return("Cls " + ssa.clusterAffinity() + " Card " + (ssa.slot()));
		} else {
			return("Bay " + ssa.owner().bayNumber() + " Card " + (ssa.slot()));
		}
	}

	private void displaySsaAdapter(rsSsaAdapter ssa, boolean rFlag, String base) {
		// An SSA adapter can be reached both from its I/O bay and from the device-adapter list in
		// displayPhysical; both paths print it with this method.
		addDumpEntry(base + "   Object ID:          " + ssa.toString());
		addDumpEntry(base + "   Resource Name:      " + ssa.strSsaName);
		displayAdapterCard(ssa, base);
		addDumpEntry(base + "   DA Number:          " + ssa.daNumber());

		// paired adapter is stored as pointer to ssaAdapter
		addDumpEntry(base + "   Paired Adapter:     " + ((ssa.pairedAdapter() == null) ? "null" : (ssaName(ssa.pairedAdapter())+" ("+ssa.pairedAdapter().toString()+")")));
		// paired adapter is also stored as resource name pointing to another SSA adapter
		addDumpEntry(base + "   Paired Res. Name:   " + ssa.strSsaName2);

		// output info for LSS objects
		addDumpEntry(base + "   Number of LSSs:     " + ssa.numberOfLSSs());
		// Lists associated subsystems only by logical address and ID. Their full details are
		// printed by displayLogical.
		if ((rFlag) && (ssa.numberOfLSSs() > 0)) {
			rsLogicalSubSystem lss;
			addDumpEntry(base + "   LogicalSubSystems associated with SsaAdapter:");
			for (int i = 0; i < ssa.numberOfLSSs(); i++) {
				lss = ssa.lss(i);
				// A null slot in the LSS list prints as "null" instead of stopping the dump.
				addDumpEntry(base + "      Logical Address: " + ((lss == null) ? "null" : (lss.logicalAddress()+" ("+lss.toString()+")")));
			}
		}

		// The loop count is always printed, while the loops themselves are expanded only when
		// rFlag is set.
		addDumpEntry(base + "   Number of SSA loops:" + ssa.numberOfSsaLoops());
		if ((rFlag) && (ssa.numberOfSsaLoops() > 0)) {
				rsSsaLoop asLoop;
			for (int i = 0; i < ssa.numberOfSsaLoops(); i++) {
				addDumpEntry(base + "   SsaLoop no. " + (i + 1) + ":");
				addDumpEntry(base + "   --------------");
				asLoop = ssa.ssaLoop(i);
				// Each loop is printed three spaces deeper than the adapter's own fields.
				displaySsaLoop(asLoop, rFlag, base + "   ");
			}
		}
	}

    private void displaySsaLoop(rsSsaLoop p, boolean rFlag, String base) {
			// Prints the loop's two parent adapters, then its counters. With rFlag set it then
			// expands its disk drawers and its disk groups.
			addDumpEntry(base + "   Object ID:          " + p.toString());
		addDumpEntry(base + "   Resource Name:      " + p.strLoopName);
			// owner((short)1) and owner((short)2) are the two adapters on the loop. Both are
			// dereferenced without null checks, so a loop printed here needs both set.
			addDumpEntry(base + "   Loop's parent 1:    " + ssaName(p.owner((short)1)) + " ("+p.owner((short)1).toString()+")");
			addDumpEntry(base + "   Loop's parent 2:    " + ssaName(p.owner((short)2)) + " ("+p.owner((short)2).toString()+")");
		addDumpEntry(base + "   Loop Indicator:     " + p.loopIndicator());
		addDumpEntry(base + "   Spare Disks:        " + p.numberOfSpareDisks());
		addDumpEntry(base + "   Free Rank Sites:    " + p.numberOfFreeRankSites());
		addDumpEntry(base + "   RAID Arrays:        " + p.numberOfArrays());
		addDumpEntry(base + "   JBOD Groups:        " + p.numberOfJbodGroups());
			addDumpEntry(base + "   Number of drawers:  " + p.numberOfDiskDrawers());
		addDumpEntry(base + "   No. of JBOD disks:  " + p.numberOfJbodDisks());
	    addDumpEntry(base + "   No.free JBOD disks: " + p.numberOfFreeJbodDisks());

		// Drawers are expanded before groups, so each physical DDM appears under its drawer before
		// groups refer to it by drawer serial and slot.
		if ((rFlag) && (p.numberOfDiskDrawers() > 0)) {
			rsDiskDrawer dd;
					for (int i = 0; i < p.numberOfDiskDrawers(); i++) {
					addDumpEntry(base + "   DiskDrawer no. " + (i + 1) + ":");
					addDumpEntry(base + "   ------------------");
					dd = p.diskDrawer(i);
						displayDiskDrawer(dd, rFlag, base + "   ");
					}
			}
			addDumpEntry(base + "   Number of groups:   " + p.numberOfDiskGroups());
		// JBOD groups and RAID arrays have their own printers. Any other group is labelled a free
		// rank site and printed by displayDiskGroup, which then lists its own DDMs.
		if ((rFlag) && (p.numberOfDiskGroups() > 0)) {
			rsDiskGroup dg;
				for (int i = 0; i < p.numberOfDiskGroups(); i++) {
				dg = p.diskGroup(i);
				if (dg instanceof rsDiskJbodGroup) {
					addDumpEntry(base + "   DiskGroup no. " + (i + 1) + ": JBOD Group");
					addDumpEntry(base + "   ---------------------------");
						displayJbodGroup((rsDiskJbodGroup)dg, rFlag, base + "   ");
						} else if (dg instanceof rsDiskArray) {
								addDumpEntry(base + "   DiskGroup no. " + (i + 1) + ": RAID Array");
					addDumpEntry(base + "   ---------------------------");
					displayDiskArray((rsDiskArray)dg, rFlag, base + "   ");
						} else {
					addDumpEntry(base + "   DiskGroup no. " + (i + 1) + ": Free Rank Site");
					addDumpEntry(base + "   -------------------------------");
						displayDiskGroup(dg, rFlag, base + "   ");
					}
			}
	    }
	}

	private void displayDiskDrawer(rsDiskDrawer dd, boolean rFlag, String base) {
			// Names its parent through the loop's first owner adapter plus the loop indicator, for
			// example "Bay 1 Card 3 Loop 0".
			addDumpEntry(base + "   Object ID:          " + dd.toString());
			addDumpEntry(base + "   Resource Name:      " + dd.strDrawerName);
			// The owning loop and that loop's first owner are both required, because neither is
			// checked for null here.
			addDumpEntry(base + "   Drawer's parent:    " + ssaName(dd.owner().owner((short)1)) + " Loop " + dd.owner().loopIndicator()+" ("+dd.owner().toString()+")");
			displayHardwareComponent(dd, base);
			addDumpEntry(base + "   Model:              " + dd.modelNumber());
			addDumpEntry(base + "   Serial:             " + dd.serialNumber());
			addDumpEntry(base + "   Number of DDMs:     " + dd.numberOfDDMs());
			// DDMs are expanded only with rFlag, and each one is numbered from 1 within its
			// drawer.
			if ((rFlag) && (dd.numberOfDDMs() > 0)) {
				rsDiskDriveModule ddm;
				for (int i = 0; i < dd.numberOfDDMs(); i++) {
					addDumpEntry(base + "   DiskDriveModule no. " + (i + 1) + ":");
					addDumpEntry(base + "   -----------------------");
					ddm = dd.diskDriveModule(i);
					displayDiskDriveModule(ddm, rFlag, base + "   ");
				}
			}
	}

    private void displayDiskDriveModule(rsDiskDriveModule ddm, boolean rFlag, String base) {
		 String s = null;

			// Two parent lines are printed: the drawer, which is always read, and the disk group,
			// which prints "null" when the DDM is not in any group.
			addDumpEntry(base + "   Object ID:          " + ddm.toString());
		addDumpEntry(base + "   Resource Name:      " + ddm.strDdmName);
			// The owning drawer is dereferenced directly, so every DDM printed here must belong to
			// a drawer.
			addDumpEntry(base + "   DDM's parent:       Drawer " + ddm.owningDrawer().serialNumber() + " ("+ddm.owningDrawer().toString()+")");
			addDumpEntry(base + "   DDM's parent:       " + ((ddm.owningGroup() == null) ? "null" : ("Group "+ddm.owningGroup().groupNumber()+" ("+ddm.owningGroup().toString()+")")));
		addDumpEntry(base + "   Slot Number:        " + ddm.drawerSlot());
		addDumpEntry(base + "   Serial Number:      " + ddm.serialNumber());
		addDumpEntry(base + "   Rank site:          " + ddm.rankSite());
		addDumpEntry(base + "   Formatted:          " + ddm.isFormatted());
		addDumpEntry(base + "   Configured:         " + ddm.isConfigured());
		addDumpEntry(base + "   Assigned:           " + ddm.isAssigned());
		addDumpEntry(base + "   Spare Drive:        " + ddm.isSpareDrive());
		addDumpEntry(base + "   hasFailed:          " + ddm.hasFailed());
		addDumpEntry(base + "   isFormatting:       " + ddm.isFormatting());
		// The DDM status is printed as a raw number with no label, unlike the group and item
		// statuses.
		addDumpEntry(base + "   DDM Status:         " + ddm.status());

		addDumpEntry(base + "   DDM Capacity:       " + ddm.capacity());
		// The RPM suffix is added here; capacity and data rate are printed with no unit.
		addDumpEntry(base + "   DDM Spindle Speed:  " + ddm.rpm() + " RPM");
		addDumpEntry(base + "   DDM Data Rate:      " + ddm.dataRate());
		addDumpEntry(base + "   Formatting Percent: " + ddm.formatPercent());
	}

	private void displayDiskGroup(rsDiskGroup grp, boolean rFlag, String base) {
		String s = null;

		// Disk arrays and JBOD groups print their own ID line before calling this method, so it
		// prints one only for plain groups and each group gets exactly one ID line.
		if ((!(grp instanceof rsDiskJbodGroup)) && (!(grp instanceof rsDiskArray))) {
			addDumpEntry(base + "   Object ID:          " + grp.toString());
		}
		// The group's affinity is used as the index into the loop's two owners, so affinity 2
		// names the group by the loop's second adapter.
		addDumpEntry(base + "   Group's parent:     " + ssaName(grp.owner().owner(grp.affinity())) + " Loop " + grp.owner().loopIndicator() +" ("+grp.owner().toString()+")");
		displayHardwareComponent(grp, base);
		addDumpEntry(base + "   Group Number:       " + grp.groupNumber());
		addDumpEntry(base + "   Cluster Affinity:   " + grp.affinity());
		// The GB unit is added here; capacity() is printed as whatever value it returns.
		addDumpEntry(base + "   Raw Group Capacity: " + grp.capacity() + " GB");

		// Group status codes 0 to 5 run from unknown through offline, good, degraded and exposed
		// to rebuild. Any other value prints as invalid after the number.
		switch (grp.status()) {
		    case 0:  s = " (unknown)";  break;
		    case 1:  s = " (offline)";  break;
		    case 2:  s = " (good)";     break;
		    case 3:  s = " (degraded)"; break;
		    case 4:  s = " (exposed)";  break;
		    case 5:  s = " (rebuild)";  break;
		    default: s = " (invalid status indicator)";          break;
		}
		addDumpEntry(base + "   Group Status:       " + grp.status() + s);
		addDumpEntry(base + "   Unavailable Disks : " + grp.unavailableDiskExists());

		// Arrays and JBOD groups list their DDMs from their own printers, at a different point in
		// their output, so this call is limited to plain groups to avoid listing them twice.
		if ((!(grp instanceof rsDiskJbodGroup)) && (!(grp instanceof rsDiskArray))) {
			displayDiskGroupDdms(grp, rFlag, base);
		}
	}

	private void displayDiskGroupDdms(rsDiskGroup grp, boolean rFlag, String base) {
			// Each DDM is named by drawer serial and drawer slot, the pair a reader can match
			// against the DiskDrawer listing printed earlier.
			addDumpEntry(base + "   Number of DDMs:     " + grp.numberOfDdms());
		if ((rFlag) && (grp.numberOfDdms() > 0)) {
				addDumpEntry(base + "   DDMs associated with DiskGroup: (Drawer serial# / slot#)");
			for (int i = 0; i < grp.numberOfDdms(); i++) {
					// Calls grp.ddm(i) three times, and the owning drawer of each DDM must be
					// non-null.
					addDumpEntry(base + "      DiskDriveModule: " + grp.ddm(i).owningDrawer().serialNumber() + " / " + grp.ddm(i).drawerSlot() + " ("+grp.ddm(i).toString()+")");
				}
		}
	}

	private void displayDiskArray(rsDiskArray da, boolean rFlag, String base) {
		String s = null;

			// Prints the ID and resource name, then the common group fields, then array-specific
			// fields, and finally the DDM list.
			addDumpEntry(base + "   Object ID:          " + da.toString());
			addDumpEntry(base + "   Resource Name:      " + da.strArrayName);
		displayDiskGroup(da, rFlag, base);

		// Width code 0 is JBOD, 1 is 6+P+S and 2 is 7+P; other codes are marked invalid. For
		// example, 2 prints as "2 (7+P)".
		switch (da.width()) {
		    case 0:    s = " (JBOD)";         break;
		    case 1:    s = " (6+P+S)";        break;
		    case 2:    s = " (7+P)";          break;
		    default: s = " (invalid width indicator)";             break;
		}
		addDumpEntry(base + "   Array Width:        " + da.width() + s);
		addDumpEntry(base + "   Rebuild Percentage: " + da.rebuildPercent() + "%");
		// A null logical rank prints as "null". Otherwise the rank's resource name comes before
		// its object ID.
		addDumpEntry(base + "   Logical Rank:       " + ((da.logicalRank() == null) ? "null" : (da.logicalRank().strRankName+" ("+da.logicalRank().toString()+")")));
		displayDiskGroupDdms(da, rFlag, base);
	}

	private void displayJbodGroup(rsDiskJbodGroup jg, boolean rFlag, String base) {
			// Order is ID, common group fields, DDM list, then the numbered JBOD items, which are
			// expanded only with rFlag.
			addDumpEntry(base + "   Object ID:          " + jg.toString());
		displayDiskGroup(jg, rFlag, base);
		displayDiskGroupDdms(jg, rFlag, base);
		addDumpEntry(base + "   Number of Items:    " + jg.numberOfItems());

		if ((rFlag) && (jg.numberOfItems() > 0)) {
				for (int i = 0; i < jg.numberOfItems(); i++) {
				addDumpEntry(base + "   DiskJbodItem no. " + (i + 1) + ":");
					addDumpEntry(base + "   -------------------");
					displayJbodItem(jg.item(i), rFlag, base + "   ");
				}
		}
	}

	 private void displayJbodItem(rsDiskJbodItem item, boolean rFlag, String base) {
		String s = null;

			// Each item is printed with its own status, rebuild percentage, capacity, logical rank
			// and backing DDM.
			addDumpEntry(base + "   Object ID:          " + item.toString());
		addDumpEntry(base + "   Resource Name:      " + item.strRankName);
			// Walks item → group → loop to reach the adapter, using the group's affinity as the
			// owner index. It then appends the loop indicator and the group number.
			addDumpEntry(base + "   Item's parent:      " + ssaName(item.owner().owner().owner(item.owner().affinity()))
				 + " Loop " + item.owner().owner().loopIndicator()
				 + " Group " + item.owner().groupNumber()+" ("+item.owner().toString()+")");
		addDumpEntry(base + "   Disk Number:        " + item.diskNumber());

		// Uses the same six status names as displayDiskGroup. Codes above 5 print as invalid.
		switch (item.status()) {
		    case 0:  s = " (unknown)";  break;
		    case 1:  s = " (offline)";  break;
		    case 2:  s = " (good)";     break;
		    case 3:  s = " (degraded)"; break;
		    case 4:  s = " (exposed)";  break;
		    case 5:  s = " (rebuild)";  break;
		    default: s = " (invalid status indicator)";             break;
		}
		addDumpEntry(base + "   Status:             " + item.status() + s);
		addDumpEntry(base + "   Rebuild Percentage: " + item.rebuildPercent() + "%");
		addDumpEntry(base + "   Raw Disk Capacity:  " + item.capacity() + " GB");
		addDumpEntry(base + "   Logical Rank:       " + ((item.logicalRank() == null) ? "null" : (item.logicalRank().strRankName+" ("+item.logicalRank().toString()+")")));
		// A null DDM prints as "null". Otherwise the DDM is given as drawer serial / slot, as in
		// the group DDM lists.
		addDumpEntry(base + "   DiskDriveModule:    " + ((item.ddm() == null) ? "null" : (item.ddm().owningDrawer().serialNumber() + " / " + item.ddm().drawerSlot()+" ("+item.ddm().toString()+")")));
	}

	private void displayScsiAdapter(rsScsiAdapter sca, boolean rFlag, String base){
			// Prints the ID and common adapter fields, then a port count, and expands each SCSI
			// port only with rFlag.
			addDumpEntry(base + "   Object ID:          " + sca.toString());
			displayAdapterCard(sca, base);
			addDumpEntry(base + "   Number of Ports:    " + sca.numberOfScsiPorts());
			// output relevant data of contained ports(s)
			if ((rFlag) && (sca.numberOfScsiPorts() > 0)) {
				for (int i = 0; i < sca.numberOfScsiPorts(); i++) {
					addDumpEntry(base + "   ScsiPort no. " + (i + 1) + ":");
					addDumpEntry(base + "   ---------------");
					displayScsiPort(sca.scsiPort(i), rFlag, base + "   ");
				}
			}
	}

    private void displayScsiPort(rsScsiPort sp, boolean rFlag, String base) {
			// Adds cluster affinity and the bus configuration's name, then, with rFlag, each SCSI
			// ID under the port.
			addDumpEntry(base + "   Object ID:          " + sp.toString());
			displayPort(sp, base);
			addDumpEntry(base + "   Cluster affinity:   " + sp.clusterAffinity());

			// A port without a bus configuration prints "null" instead of a name.
			addDumpEntry(base + "   ScsiBusConfig:      " + ((sp.busConfig() == null) ? "null" : (sp.busConfig().name()+" ("+sp.busConfig().toString()+")")));

			addDumpEntry(base + "   Number of SCSI IDs: " + sp.numberOfScsiIds());
			if ((rFlag) && (sp.numberOfScsiIds() > 0)) {
				rsScsiId sid;
				for (int i = 0; i < sp.numberOfScsiIds(); i++) {
					addDumpEntry(base + "   ScsiId no. " + (i + 1) + ":");
					addDumpEntry(base + "   -------------");
					sid = sp.scsiId(i);
					displayScsiId(sid, rFlag, base + "   ");
	            }
	   	    }
	}

	private void displayScsiId(rsScsiId si, boolean rFlag, String base){
		    addDumpEntry(base + "   Object ID:          " + si.toString());
		    // Walks ID → port → adapter → bay to name the parent as "Bay b Card c Port p". Every
		    // link in that chain must be present.
		    addDumpEntry(base + "   SCSI ID's parent:   Bay " + si.owner().owner().owner().bayNumber() + " Card " + si.owner().owner().slot()+ " Port " + si.owner().portId()+" ("+si.owner().toString()+")");
		    addDumpEntry(base + "   SCSI ID:            " + si.idNumber());
		    addDumpEntry(base + "   Is a target?:       " + si.isTargetId());
		    addDumpEntry(base + "   Is an initiator?:   " + si.isInitiatorId());
			// The LSS and the host are optional. Either one prints "null" when absent.
			addDumpEntry(base + "   Logical SubSystem:  " + (si.getLSS() == null ? "null" : (si.getLSS().logicalAddress()+" ("+ si.getLSS().toString()+")")));
			addDumpEntry(base + "   Host Object:        " + (si.host() == null ? "null" : (si.host().displayName()+" ("+ si.host().toString()+")")));

			// scsi luns contained by scsiIds
		    addDumpEntry(base + "   Number of LUNs:     " + si.numberOfLuns());
			if ((rFlag) && (si.numberOfLuns() > 0)) {
				rsScsiLun lun;
				for (int i = 0; i < si.numberOfLuns(); i++) {
					addDumpEntry(base + "   ScsiLUN no. " + (i + 1) + ":");
					addDumpEntry(base + "   ---------------");
					lun = si.lun(i);
					displayScsiLun(lun, rFlag, base + "   ");
				}
			}
	}

	private void displayScsiLun(rsScsiLun l, boolean rFlag, String base) {
		addDumpEntry(base + "   Object ID:          " + l.toString());
		// Climbs four owner links, LUN → ID → port → adapter → bay, and prints each level's
		// number. So a LUN under ID 3 on port 0 of card 2 in bay 1 reads "Bay 1 Card 2 Port 0 ID
		// 3".
		addDumpEntry(base + "   SCSI LUN's parent:  Bay "+ l.owner().owner().owner().owner().bayNumber()+" Card "+ l.owner().owner().owner().slot()+" Port "+ l.owner().owner().portId()+" ID "+ l.owner().idNumber()+" ("+ l.owner().toString()+")" );
		addDumpEntry(base + "   LUN number:         " + l.lunNumber());
		addDumpEntry(base + "   Serial number:      " + l.serialNumber());
			// The volume's owner is its rank and the rank's owner is its LSS, so the volume is
			// named by LSS address and volume number.
			addDumpEntry(base + "   Logical Volume:     " + ((l.logicalVolume() == null) ? "null" : ("LSS "+l.logicalVolume().owner().owner().logicalAddress()+ 
				" Volume "+l.logicalVolume().volumeNumber()+" ("+l.logicalVolume().toString()+")")));
	}

	private void displayEsconAdapter(rsEsconAdapter eca, boolean rFlag, String base) {
			// Same pattern as the SCSI and FC adapters: ID, adapter fields, port count, then ports
			// expanded only with rFlag.
			addDumpEntry(base + "   Object ID:          " + eca.toString());
		displayAdapterCard(eca, base);
			addDumpEntry(base + "   Number of Ports:    " + eca.numberOfEsconPorts());

		// output relevant data of contained ports(s)
		if ((rFlag) && (eca.numberOfEsconPorts() > 0)) {
				for (int i = 0; i < eca.numberOfEsconPorts(); i++) {
					addDumpEntry(base + "   EsconPort no. " + (i + 1) + ":");
					addDumpEntry(base + "   ----------------");
				displayEsconPort(eca.esconPort(i), rFlag, base + "   ");
	        }
		}
	}

	private void displayEsconPort(rsEsconPort ep, boolean rFlag, String base) {
			// Prints the target flag, then two optional cross-reference lists, attached hosts and
			// control-unit images. A null entry in either list prints as "null".
			addDumpEntry(base + "   Object ID:          " + ep.toString());
		displayPort(ep, base);
			addDumpEntry(base + "   Target Indicator:   " + ep.isTarget());
			addDumpEntry(base + "   Number of Hosts:    " + ep.numberOfHosts());
		if ((rFlag) && (ep.numberOfHosts() > 0)) {
				addDumpEntry(base + "   Hosts associated with ESCON port:");
			for (int i = 0; i < ep.numberOfHosts(); i++) {
					addDumpEntry(base + "      HostData Object: " + ((ep.host(i) == null) ? "null" : (ep.host(i).displayName()+" ("+ep.host(i).toString()+")")));
	        }
	    }
		addDumpEntry(base + "   Number of CUs:      " + ep.numberOfCuImages());
		if ((rFlag) && (ep.numberOfCuImages() > 0)) {
				addDumpEntry(base + "   Control Unit Images associated with ESCON port:");
			for (int i = 0; i < ep.numberOfCuImages(); i++) {
					addDumpEntry(base + "      Control Unit:    " + ((ep.cuImage(i) == null) ? "null" : (ep.cuImage(i).imageNumber()+" ("+ep.cuImage(i).toString()+")")));
	        }
	    }
	}

	private void displayFCAdapter(rsFCAdapter fca, boolean rFlag, String base) {
			// Mirrors the ESCON adapter printer, but for FC ports.
			addDumpEntry(base + "   Object ID:          " + fca.toString());
		displayAdapterCard(fca, base);
			addDumpEntry(base + "   Number of Ports:    " + fca.numberOfFCPorts());

		// output relevant data of contained ports(s)
		if ((rFlag) && (fca.numberOfFCPorts() > 0)) {
				for (int i = 0; i < fca.numberOfFCPorts(); i++) {
					addDumpEntry(base + "   FCPort no. " + (i + 1) + ":");
					addDumpEntry(base + "   -------------");
				displayFCPort(fca.fcPort(i), rFlag, base + "   ");
			}
		}
	}

	private void displayFCPort(rsFCPort fp, boolean rFlag, String base) {
			// Adds the WWPN and topology to the common port fields, then with rFlag lists attached
			// hosts by display name.
			addDumpEntry(base + "   Object ID:          " + fp.toString());
		displayPort(fp, base);
			addDumpEntry(base + "   WWPN:               " + fp.wwpn());
			addDumpEntry(base + "   FC Topology:        " + fp.topology());
			addDumpEntry(base + "   Number of Hosts:    " + fp.numberOfHosts());
		if ((rFlag) && (fp.numberOfHosts() > 0)) {
				addDumpEntry(base + "   Hosts associated with FC port:");
			for (int i = 0; i < fp.numberOfHosts(); i++) {
					addDumpEntry(base + "      HostData Object: " + ((fp.host(i) == null) ? "null" : (fp.host(i).displayName()+" ("+fp.host(i).toString()+")")));
	        }
		}
	}

	private void displayHost(rsHostData h, boolean rFlag, String base) {
			String s = null;

		// A null host prints nothing at all, so the numbered heading its caller already wrote
		// stands with no fields under it.
		if (h == null) return;

			addDumpEntry(base + "   Object ID:          " + h.toString());
			addDumpEntry(base + "   Resource ID:        " + h.sResId);
			addDumpEntry(base + "   Validated?:         " + h.isHostnameValidated());
			addDumpEntry(base + "   Host Name:          " + h.hostname());
			addDumpEntry(base + "   Display Name:       " + h.displayName());

			// HostType
			displayHardwareType(h.hostType(), base);

			addDumpEntry(base + "   SCSI  attached:     " + h.isScsiAttached());
			addDumpEntry(base + "   FC    attached:     " + h.isFibreAttached());
			addDumpEntry(base + "   ESCON attached:     " + h.isEsconAttached());
			addDumpEntry(base + "   FICON attached:     " + h.isFiconAttached());
			addDumpEntry(base + "   WWPN:               " + h.wwpn());

			// Code 0 is Report-Luns and 1 is Walk-the-Bus, the same names displayVolumeSet uses
			// for volume set types. Other codes are marked invalid.
			switch (h.fcCapability()) {
			    case 0: s = " (Report-Luns)";    break;
			    case 1: s = " (Walk-the-Bus)";  break;
			    default: s = " (invalid capability)";                      break;
			}
			addDumpEntry(base + "   FC Capability:      " + h.fcCapability() + s);

			addDumpEntry(base + "   Description:        " + h.description());

			// Prints ON or OFF instead of the raw boolean.
			addDumpEntry(base + "   Port Filtering:     " + (h.isPortFilterOn() ? "ON" : "OFF"));
			addDumpEntry(base + "   Num. of Filt.Ports: " + h.numberOfFilteredPorts());
			if ((rFlag) && (h.numberOfFilteredPorts() > 0)) {
				rsFCPort ffp;
				addDumpEntry(base + "   Filtered Ports associated with Host:");
				for (int i = 0; i < h.numberOfFilteredPorts(); i++) {
					ffp = h.filteredPort(i);
					// Each filtered port is named by bay, card and port ID through port → adapter
					// → bay, so all three links must be set.
					addDumpEntry(base + "      FC Port:         Bay "+ffp.owner().owner().bayNumber()+" Card "+ffp.owner().slot()+" Port "+ffp.portId()+" ("+ffp.toString()+")");
	        }
	    }

			addDumpEntry(base + "   Num. of Interfaces: " + h.numberOfInterfaces());
			if ((rFlag) && (h.numberOfInterfaces() > 0)) {
				addDumpEntry(base + "   Interfaces associated with Host:");
				for (int i = 0; i < h.numberOfInterfaces(); i++) {
					// Host interfaces can be SCSI IDs, ESCON ports, FC ports or volume sets. An
					// interface of any other class writes no line, so fewer lines than the printed
					// count can appear.
					if (h.hostInterface(i) instanceof rsScsiId) {
						rsScsiId scsiId = (rsScsiId)h.hostInterface(i);
						addDumpEntry(base + "      SCSI ID:         Bay "+scsiId.owner().owner().owner().bayNumber()+" Card "+scsiId.owner().owner().slot()+" Port "+scsiId.owner().portId()+" Id "+scsiId.idNumber()+" ("+scsiId.toString()+")");
					} else if (h.hostInterface(i) instanceof rsEsconPort) {
						rsEsconPort escPort = (rsEsconPort)h.hostInterface(i);
						addDumpEntry(base + "      Escon Port:      Bay "+escPort.owner().owner().bayNumber()+" Card "+escPort.owner().slot()+" Port "+escPort.portId()+" ("+escPort.toString()+")");
					} else if (h.hostInterface(i) instanceof rsFCPort) {
						rsFCPort fcPort = (rsFCPort)h.hostInterface(i);
						addDumpEntry(base + "      FC Port:         Bay "+fcPort.owner().owner().bayNumber()+" Card "+fcPort.owner().slot()+" Port "+fcPort.portId()+" ("+fcPort.toString()+")");
					} else if (h.hostInterface(i) instanceof rsVolumeSet) {
						rsVolumeSet volSet = (rsVolumeSet)h.hostInterface(i);
						addDumpEntry(base + "      Volume Set:      "+volSet.name()+" ("+volSet.toString()+")");
					}
				}
			}
	}

	public void displayPhysical(rsTorrivoNative machine) {
		// Prints VPD, racks, clusters, I/O bays, device adapters and hosts, in that order. Every
		// nested collection is expanded, because this method passes true as rFlag at each entry
		// point.
		addDumpEntry("\n\nPhysical Configuration Data");
		addDumpEntry("###########################");

		addDumpEntry("\nVPD Data");
		addDumpEntry("========");
		// Top-level sections use an empty prefix, so their field lines start at three spaces.
		displayVPD(machine.vpd(), "");

		addDumpEntry("Number of Racks: " + machine.numberOfRacks());
		for (int i = 0; i < machine.numberOfRacks(); i++) {
			addDumpEntry("Rack no. " + (i + 1) + ":");
			addDumpEntry("-----------");
			displayRack(machine.rack(i), "");
		}

		addDumpEntry("\nCluster Data");
		addDumpEntry("============");
		rsClusterProcessor cr;
		addDumpEntry("Number of Clusters: " + machine.numberOfClusters());
		for (int i = 0; i < machine.numberOfClusters(); i++) {
			addDumpEntry("ClusterProcessor no. " + (i + 1) + ":");
			addDumpEntry("-----------------------");
			cr = machine.cluster(i);
			displayCluster(cr, "");
		}

		addDumpEntry("\nIOBays Data");
		addDumpEntry("===========");
		rsIOBay ioBay;
		addDumpEntry("Number of I/O Bays: " + machine.numberOfBays());
		for (int j = 0; j < machine.numberOfBays(); j++) {
			addDumpEntry("IOBay no. " + (j + 1) + ":");
			addDumpEntry("------------");
			ioBay = machine.bay(j);
			// Expanding bays also prints any SSA adapters they hold. Those adapters can then show
			// up again under Device Adapter Data below.
			displayIOBay(ioBay, true, "");
		}

		addDumpEntry("\nDevice Adapter Data");
		addDumpEntry("===================");
		rsAdapterCard adapterCard;
		addDumpEntry("Number of Device Adapters: " + machine.numberOfDeviceAdapters());
		for (int i = 0; i < machine.numberOfDeviceAdapters(); i++) {
			adapterCard = machine.deviceAdapter(i);
			// Only SSA device adapters get details here. Any other class gets a single "Unknown
			// adapter type" line.
			if (adapterCard instanceof rsSsaAdapter) {
				addDumpEntry("Device Adapter no. " + (i + 1) + ": SSA Adapter");
				addDumpEntry("---------------------------------");
				displaySsaAdapter((rsSsaAdapter)adapterCard, true, "");
			} else {
				addDumpEntry("Device Adapter no. " + (i + 1) + ": Unknown adapter type");
			}
		}

		addDumpEntry("\nHosts Data");
		addDumpEntry("==========");
		rsHostData h;
		addDumpEntry("Number of Hosts: " + machine.numberOfHosts());
		for (int i = 0; i < machine.numberOfHosts(); i++) {
			addDumpEntry("HostData no. " + (i + 1) + ":");
			addDumpEntry("----------------");
			h = machine.host(i);
			// The host fetched for an index may be null, in which case displayHost adds nothing
			// after this heading.
			displayHost(h, true, "");
		}
	}	

	private void displayLSS(rsLogicalSubSystem lss, rsTorrivoNative machine, boolean rFlag, String base) {
		// Prints the subsystem's address, affinity and SSA adapter, then its SCSI targets and
		// logical ranks. With rFlag set, both lists are printed.
		addDumpEntry(base + "   Object ID:          " + lss.toString());
		addDumpEntry(base + "   Resource Name:      " + lss.strLssName);
		addDumpEntry(base + "   Logical address:    " + lss.logicalAddress());
		// sAffinity is read as a public field, not through an accessor method.
		addDumpEntry(base + "   Cluster affinity:   " + lss.sAffinity);
			addDumpEntry(base + "   Assoc. SsaAdapter:  " + ((lss.ssaAdapter() == null) ? "null" : (ssaName(lss.ssaAdapter())+" ("+lss.ssaAdapter().toString()+")")));

		addDumpEntry(base + "   No. of Scsi Ids:    " + lss.numberOfTargets());
		// Unlike the port and adapter printers, the list heading is written whenever rFlag is set,
		// even when there are zero targets.
		if (rFlag) {
			addDumpEntry(base + "   Scsi Target IDs associated with LogicalSubSystem:");
			for (int i = 0; i < lss.numberOfTargets(); i++) {
				addDumpEntry(base + "      Scsi Target ID:  " + ((lss.target(i) == null) ? "null" : ("Bay "+lss.target(i).owner().owner().owner().bayNumber()+" Card "+lss.target(i).owner().owner().slot()+" Port "+lss.target(i).owner().portId()+" Id "+lss.target(i).idNumber()+" ("+lss.target(i).toString()+")")));
			}
		}

		// output relevant data of contained logical ranks
		addDumpEntry(base + "   No. of log. ranks:  " + lss.numberOfLogicalRanks());
		if (rFlag) {
			rsLogicalRank lr;
			String nm;
			for (int i = 0; i < lss.numberOfLogicalRanks(); i++) {
				// Each rank is labelled LogicalRankCkd or LogicalRank by its runtime class. Both
				// kinds are printed by displayLogicalRank.
				if (lss.logicalRank(i) instanceof rsLogicalRankCkd) {
					nm = "LogicalRankCkd";
				} else {
					nm = "LogicalRank";
				}
				addDumpEntry(base + "   LogicalRank no. " + (i + 1) + ": " +nm);
				addDumpEntry(base + "   ---------------------------------");
				lr = lss.logicalRank(i);
				displayLogicalRank(lr, machine, rFlag, base + "   ");
			}
		}
	}

	private void displayCU(rsControlUnit cu, rsTorrivoNative machine, boolean rFlag, String base) {
		String s = null;

		// Prints a control unit, which carries an LSS-style resource name, then its emulation,
		// PAV, adapter, ESCON port and logical rank details.
		addDumpEntry(base + "   Object ID:          " + cu.toString());
		addDumpEntry(base + "   Resource Name:      " + cu.strLssName);
		addDumpEntry(base + "   CU Image Number:    " + cu.imageNumber());

		// Emulation codes 0, 1 and 2 name the 3990 variants shown. Any other code prints as
		// invalid after the number.
		switch (cu.emulationType()) {
		    case 0:     s = " (3990-6)";      break;
		    case 1:     s = " (3990-3)";      break;
		    case 2:     s = " (3990-3 TPF)";  break;
		    default:    s = " (invalid emulation type)"; break;
		}
		addDumpEntry(base + "   Emulation Type:     " + cu.emulationType() + s);
		addDumpEntry(base + "   SSID:               " + cu.ssid());
		addDumpEntry(base + "   is PAV enabled?:    " + cu.isPavEnabled());

		// PAV start codes 0, 1 and 2 give PAV 64, 128 and 256. For example, code 1 prints as "1
		// (PAV 128)".
		switch (cu.pavStart()) {
		    case 0:  s = " (PAV 64)";  break;
		    case 1:  s = " (PAV 128)"; break;
		    case 2:  s = " (PAV 256)"; break;
		    default: s = " (invalid starting addr)";            break;
		}
		addDumpEntry(base + "   PAV starting addr:  " + cu.pavStart() + s);

		addDumpEntry(base + "   Assoc. SsaAdapter:  " + ((cu.ssaAdapter() == null) ? "null" : (ssaName(cu.ssaAdapter())+" ("+cu.ssaAdapter().toString()+")")));
		addDumpEntry(base + "   No. of ESCON Ports: " + cu.numberOfPorts());
		if (rFlag) {
			addDumpEntry(base + "   ESCON Ports associated with ControlUnit:");
			for (int i = 0; i < cu.numberOfPorts(); i++) {
				// Each ESCON port is named by bay, card and port ID, and a null entry prints as
				// "null".
				addDumpEntry(base + "      ESCON Port:      " + ((cu.port(i) == null) ? "null" : ("Bay "+cu.port(i).owner().owner().bayNumber()+" Card "+cu.port(i).owner().slot()+" Port "+cu.port(i).portId()+" ("+cu.port(i).toString()+")")));
			}
	    }
		// output relevant data of contained logical ranks
		addDumpEntry(base + "   No. of log. ranks:  " + cu.numberOfLogicalRanks());
		if (rFlag) {
			rsLogicalRank lr;
			String nm;
			for (int i = 0; i < cu.numberOfLogicalRanks(); i++) {
				if (cu.logicalRank(i) instanceof rsLogicalRankCkd) {
					nm = "LogicalRankCkd";
				} else {
					nm = "LogicalRank";
				}
				addDumpEntry(base + "   LogicalRank no. " + (i + 1) + ": " +nm);
				addDumpEntry(base + "   ---------------------------------");
				lr = cu.logicalRank(i);
				// Control-unit ranks use the same printer as LSS ranks, so CKD and FB ranks look
				// the same apart from their heading label.
				displayLogicalRank(lr, machine, rFlag, base + "   ");
			}
		}
	}

	private void displayLogicalRank(rsLogicalRank lr, rsTorrivoNative machine, boolean rFlag, String base) {
		String s = null;

		// Prints identity, parent LSS, numbers, track format and four space figures, then the
		// associated disk group, the volume count and, with rFlag, each volume.
		addDumpEntry(base + "   Object ID:          " + lr.toString());
		addDumpEntry(base + "   Resource Name:      " + lr.strRankName);
		// lr.owner() is the LSS and is dereferenced without a check, so every rank printed here
		// needs an owner.
		addDumpEntry(base + "   Ranks's parent:     LSS " + lr.owner().logicalAddress() + " ("+lr.owner().toString()+")");
		addDumpEntry(base + "   Rank number:        " + lr.groupNumber());
		addDumpEntry(base + "   Disk number:        " + lr.diskNumber());

		// Track format -1 means none, 0 means FB, and 1 and 2 are the 3380 and 3390 formats. Any
		// other value is marked invalid.
		switch (lr.trackFormat()) {
		    case -1:  s = " (none)";   break;
		    case 0:   s = " (FB)";     break;
		    case 1:   s = " (3380)";   break;
		    case 2:   s = " (3390)";   break;
		    default: s = " (invalid track format)";          break;
		}
		addDumpEntry(base + "   Track Format:       " + lr.trackFormat() + s);

		addDumpEntry(base + "   JBOD Indicator:     " + lr.isJbod());
		// Passing false makes volSize print the bare GB figure for size types 0 and 1, and
		// cylinders for types 2 to 4.
		addDumpEntry(base + "   Capacity:           " + volSize(lr.capacity(), false));
		addDumpEntry(base + "   Assigned space:     " + volSize(lr.assignedSpace(), false));
		addDumpEntry(base + "   Unassigned space:   " + volSize(lr.unassignedSpace(), false));
		addDumpEntry(base + "   Free Space:         " + volSize(lr.freeSpace(), false));
		// When a disk group is set, the line names the adapter through the rank's owning LSS, so
		// that LSS must then have an SSA adapter.
		addDumpEntry(base + "   Assoc. DiskGroup:   " + ((lr.diskGroup() == null) ? "null" : (ssaName(lr.owner().ssaAdapter())+" Loop "+lr.diskGroup().owner().loopIndicator()+" Group "+lr.diskGroup().groupNumber()+" ("+lr.diskGroup().toString()+")")));
		addDumpEntry(base + "   No. of log. vols:   " + lr.numberOfVolumes());

		if (rFlag) {
			rsLogicalVolume lv;
			String nm;
			for (int i = 0; i < lr.numberOfVolumes(); i++) {
				// Volumes are labelled by runtime class. CKD volumes get extra lines from
				// displayLogicalVolume.
				if (lr.volume(i) instanceof rsLogicalVolumeCkd) {
					nm = "LogicalVolumeCkd";
				} else {
					nm = "LogicalVolume";
				}
				addDumpEntry(base + "   LogicalVolume no. " + (i + 1) + ": " +nm);
				addDumpEntry(base + "   ------------------------------------");
				lv = lr.volume(i);
				displayLogicalVolume(lv, rFlag, base + "   ");
			}
		}
	}

	private void displayLogicalVolume(rsLogicalVolume lv, boolean rFlag, String base) {
		// Prints the parent rank and LSS, size and type, LUN and volume-set cross-references, and,
		// for CKD volumes only, their CKD and PAV fields.
		addDumpEntry(base + "   Object ID:          " + lv.toString());
		addDumpEntry(base + "   Volume's parent:    LSS " + lv.owner().owner().logicalAddress() + " Rank "+lv.owner().groupNumber()+" ("+lv.owner().toString()+")");
		addDumpEntry(base + "   Volume number:      " + lv.volumeNumber());
		// Passing true makes volSize show both the raw size and the GB figure for size types 0 and
		// 1.
		addDumpEntry(base + "   Volume size:        " + volSize(lv.volumeSize(), true));
		addDumpEntry(base + "   Volume type:        " + lv.volumeType().typeId() + " ("+lv.volumeType().typeString()+")");
	
		addDumpEntry(base + "   LUN Serial Number:  " + lv.lunSerialNumber());
		addDumpEntry(base + "   Number of LUNs:     " + lv.numberOfLuns());
		// The LUN heading is written whenever rFlag is set. The volume-set heading below also
		// requires a non-zero count.
		if (rFlag) {
			addDumpEntry(base + "   LUNs associated with LogicalVolume:");
			for (int i = 0; i < lv.numberOfLuns(); i++) {
				// Each LUN is named through the same four-level owner chain as displayScsiLun,
				// with the LUN number appended.
				addDumpEntry(base + "      Scsi LUN:        " + ((lv.lun(i) == null) ? "null" : ("Bay "+lv.lun(i).owner().owner().owner().owner().bayNumber()+" Card "+lv.lun(i).owner().owner().owner().slot()+" Port "+lv.lun(i).owner().owner().portId()+" Id "+lv.lun(i).owner().idNumber()+" LUN "+lv.lun(i).lunNumber()+" ("+lv.lun(i).toString()+")")));
			}
	    }
		addDumpEntry(base + "   Number of VolSets:  " + lv.numberOfVolumeSets());
		if (rFlag && lv.numberOfVolumeSets() > 0) {
			addDumpEntry(base + "   VolumeSets associated with LogicalVolume:");
			for (int i = 0; i < lv.numberOfVolumeSets(); i++) {
				addDumpEntry(base + "      Volume Set:      " + ((lv.volumeSet(i) == null) ? "null" : (lv.volumeSet(i).name()+" ("+lv.volumeSet(i).toString()+")")));
			}
		}
		// CKD-only fields are added after the common ones. PAV alias addresses are listed whatever
		// rFlag is.
		if (lv instanceof rsLogicalVolumeCkd) {
			rsLogicalVolumeCkd lvc = (rsLogicalVolumeCkd)lv;
			addDumpEntry(base + "   Volume Address:     " + lvc.volumeAddress());
			addDumpEntry(base + "   Interleaved Vol?:   " + lvc.isInterleaved());
			addDumpEntry(base + "   Standard Vol?:      " + lvc.isStandard());
			addDumpEntry(base + "   CKD Vol Serial#:    " + lvc.ckdVolsn());
			addDumpEntry(base + "   Maximum PAVs:       " + lvc.maximumPavs());
			addDumpEntry(base + "   Number of PAVs:     " + lvc.numberOfPavs());
	        for (int i = 0; i < lvc.numberOfPavs(); i++) {
				addDumpEntry(base + "      PAV Alias Addr:  " + lvc.pavAddress(i));
	        }
		}
	}

	// gets size of a single object (rank/volume)
	private String volSize(rsVolumeSize obj, boolean volume) {
		String s = null;

		// Type IDs 0 and 1 are reported in GB. With volume set, size 200 and 10 GB give "200 (10
		// GB)"; without it they give just "10". Types 2 to 4 are reported in cylinders, for
		// example "3339 cyls". Any other type gives "invalid volume size".
		switch (obj.type().typeId()) { 
			case 0:
			case 1:
				if (volume) {
					s = "" + (obj.size()) + " (" + (obj.gigaBytes()) + " GB)";
				} else {
					s = "" + (obj.gigaBytes());
				}
				break;
			case 2:
			case 3:
			case 4:
				s = "" + (obj.cylinders()) + " cyls";
				break;
			default:
				s = "invalid volume size";
		}

		return s;
	}

	private void displayVolumeSet(rsVolumeSet vs, rsTorrivoNative machine, boolean rFlag, String base) {
		String s = null;
		rsLogicalVolume lv;
			rsHostData h;

		// Prints name, type, public flag and counts, then with rFlag the volumes and hosts the set
		// links to.
		addDumpEntry(base + "   Object ID:          " + vs.toString());
		addDumpEntry(base + "   Resource ID:        " + vs.sResId);
		addDumpEntry(base + "   Volume Set Name:    " + vs.name());

		// Code 0 is Report-Luns and 1 is Walk-the-Bus. Other codes are marked invalid.
		switch (vs.type()) {
			  case 0:    s = " (Report-Luns)";    break;
			  case 1:    s = " (Walk-the-Bus)";   break;
			  default: s = " (invalid VolSet type)";
		}
		addDumpEntry(base + "   Volume Set Type:    " + vs.type() + s);

		addDumpEntry(base + "   Public Flag:        " + vs.isPublic());
		addDumpEntry(base + "   Number of Volumes:  " + vs.numberOfVolumes());
		addDumpEntry(base + "   Number of Hosts:    " + vs.numberOfHosts());

		if (rFlag && vs.numberOfVolumes() > 0) {
			addDumpEntry(base + "   Volumes associated with Volume Set:");
			for (int i = 0; i < vs.numberOfVolumes(); i++) {
				lv = vs.volume(i);
				// Each volume is named by its rank's owning LSS address and its volume number, as
				// in displayScsiLun.
				addDumpEntry(base + "      Volume:          " + ((lv == null) ? "null" : ("LSS "+lv.owner().owner().logicalAddress()+" Volume "+lv.volumeNumber()+" ("+lv.toString()+")")));
			}
		}
		if (rFlag && vs.numberOfHosts() > 0) {
			addDumpEntry(base + "   Hosts associated with Volume Set:");
			for (int i = 0; i < vs.numberOfHosts(); i++) {
				h = vs.host(i);
				addDumpEntry(base + "      Host:            " + ((h == null) ? "null" : (h.displayName()+" ("+h.toString()+")")));
			}
		}
	}

	public void displayLogical(rsTorrivoNative machine) {
		// Prints all subsystems and then all volume sets, expanding every nested collection.
		addDumpEntry("\n\nLogical Configuration Data");
		addDumpEntry("###########################");

		addDumpEntry("\nLogicalSubSystems Data");
		addDumpEntry("======================");
		rsLogicalSubSystem lss;
		String nm;
		addDumpEntry("Number of LogicalSubSystems: " + machine.numberOfLSSs());
		for (int i = 0; i < machine.numberOfLSSs(); i++) {
			// Control units are detected by runtime class and printed by displayCU. Any other
			// subsystem goes to displayLSS.
			if (machine.lss(i) instanceof rsControlUnit) {
				nm = "ControlUnit";
				addDumpEntry("SubSystem no. " + (i + 1) + ": " +nm);
				addDumpEntry("----------------------------");
				lss = machine.lss(i);
				displayCU((rsControlUnit)lss, machine, true, "");
			} else {
				nm = "LogicalSubSystem";
				addDumpEntry("SubSystem no. " + (i + 1) + ": " +nm);
				addDumpEntry("----------------------------------");
				lss = machine.lss(i);
				displayLSS(lss, machine, true, "");
			}
		}

		addDumpEntry("\nVolume Sets Data");
		addDumpEntry("================");
		rsVolumeSet volset;
		addDumpEntry("Number of Volume Sets:       " + machine.numberOfVolumeSets());
		for (int j = 0; j < machine.numberOfVolumeSets(); j++) {
			addDumpEntry("VolumeSet no. " + (j + 1));
			addDumpEntry("----------------");
			volset = machine.volumeSet(j);
			displayVolumeSet(volset, machine, true, "");
		}
	}

	public void displayService(rsTorrivoNative machine) {
		rsCallHomeConfig chc;
		rsSnmpConfig sc;
		rsErrorEmail email;
		rsErrorPager pager;
		String nm;

		// Prints notification limits, call-home settings, SNMP settings, then the email and pager
		// lists. machine.pnConfig() is called again for each value instead of being cached.
		addDumpEntry("\n\nService Data");
		addDumpEntry("############");

		addDumpEntry("\nProblem Notification Data");
		addDumpEntry("=========================");

		// problem notification data
		addDumpEntry("Maximum Emails:   " + machine.pnConfig().maxEmailsPerProblem());
		addDumpEntry("Maximum Pages:    " + machine.pnConfig().maxPagesPerProblem());
		addDumpEntry("Maximum Traps:    " + machine.pnConfig().maxTrapsPerProblem());

		// call home config
		chc = machine.pnConfig().callHomeConfig();

		addDumpEntry("\nCallHomeConfig Data");
		addDumpEntry("===================");
		
		// The call-home settings object is dereferenced directly, so the notification
		// configuration must supply one.
		addDumpEntry("Incoming calls enabled: " + chc.enabledIncoming());
		addDumpEntry("Outgoing calls enabled: " + chc.enabledOutgoing());
		addDumpEntry("Remote phone number 1:  " + chc.primaryRemotePhone());
		addDumpEntry("Remote phone number 2:  " + chc.alternateRemotePhone());
		addDumpEntry("Callback phone number:  " + chc.callBackPhone());
		addDumpEntry("Customer phone number:  " + chc.customerPhone());

		// snmp config
		sc = machine.pnConfig().snmpConfig();

		addDumpEntry("\nSnmpConfig Data");
		addDumpEntry("===============");

		// As with call-home, the SNMP settings object must be present for these lines.
		addDumpEntry("Allow MIB read:         " + sc.allowMibRead());
		addDumpEntry("Allow generic traps:    " + sc.allowGenericTraps());
		addDumpEntry("Allow CPSS traps:       " + sc.allowCpssTraps());
		addDumpEntry("SNMP community name:    " + sc.communityName());
		addDumpEntry("SNMP system contact:    " + sc.systemContact());
		addDumpEntry("SNMP system location:   " + sc.systemLocation());
		addDumpEntry("No.of trap destinations:" + sc.numberOfTrapDestinations());

		// Trap destinations are printed as plain values, one line each.
		if (sc.numberOfTrapDestinations() > 0) {
			for (int i = 0; i < sc.numberOfTrapDestinations(); i++) {
				addDumpEntry("   Trap Destination:    " + sc.trapDestination(i));
			}
		}

		// more problem notification
		addDumpEntry("\nErrorEmails Data");
		addDumpEntry("================");
		addDumpEntry("Number of emails: " + machine.pnConfig().numberOfEmails());
		for (int i = 0; i < machine.pnConfig().numberOfEmails(); i++) {
			email = machine.pnConfig().email(i);
			addDumpEntry("ErrorEmail no. " + (i + 1) + ":");
			addDumpEntry("------------------");

			addDumpEntry("   Address:             " + email.emailAddr());
			// Error type 0 is none, 1 informational, 2 error and 3 all. Any other value is marked
			// invalid.
			switch (email.errorType()) {
			    case 0: nm = " (none)"; break;
			    case 1: nm = " (informational)"; break;
			    case 2: nm = " (error)"; break;
			    case 3: nm = " (all)"; break;
			    default: nm = " (invalid type indicator)"; break;
			}
			addDumpEntry("   Error Type:          " + email.errorType() + nm);
		}

		addDumpEntry("\nErrorPagers Data");
		addDumpEntry("================");
		addDumpEntry("Number of pagers: " + machine.pnConfig().numberOfPagers());
		for (int i = 0; i < machine.pnConfig().numberOfPagers(); i++) {
			pager = machine.pnConfig().pager(i);
			addDumpEntry("ErrorPager no. " + (i + 1) + ":");
			addDumpEntry("------------------");

			addDumpEntry("   Phone Number:        " + pager.phoneNumber());
			// Pager type 0 is numeric and 1 is alphanumeric. Other values print as invalid.
			switch (pager.type()) {
			    case 0: nm = " (numeric)"; break;
			    case 1: nm = " (alphanumeric)"; break;
			    default: nm = " (invalid type indicator)"; break;
			}
			addDumpEntry("   Pager Type:          " + pager.type() + nm);
			// the password itself is not written to the dump file
			addDumpEntry("   Password:            " + "********");
			// Pager details come after the masked password line, ending with the pager's name
			// shown as its description.
			addDumpEntry("   PID number:          " + pager.idNumber());
			addDumpEntry("   Enabled?:            " + pager.isEnabled());
				addDumpEntry("   Description:         " + pager.name());
			}
		}

	public void displayUsers(rsTorrivoNative machine) {
		String s = null; 
		rsUserAccount user;

		addDumpEntry("\n\nUsers Data");
		addDumpEntry("##########");

		// user acounts
		addDumpEntry("Number of users: " + machine.numberOfAccounts());
		// For each account, the type label is chosen first and then the account block is written.
		for (int i = 0; i < machine.numberOfAccounts(); i++) {
			user = machine.account(i);

			// Type codes are single bits, 1, 2, 4 and 8, with 0 for none. A combined value such as
			// 3 prints as "(unknown type)".
			switch (user.userType()) {
			    case 0:      s = " (none)";            break;
			    case 1:      s = " (view-only)";       break;
			    case 2:      s = " (configuration)";   break;
			    case 4:      s = " (administration)";  break;
			    case 8:      s = " (operation)";       break;
			    default:     s = " (unknown type)";    break;
			}

			addDumpEntry("UserAccount no. " + (i + 1) + ";");
			addDumpEntry("-------------------");

			addDumpEntry("   Name:            " + user.userName());
			// the password itself is not written to the dump file
			addDumpEntry("   Password:        " + "********");
			addDumpEntry("   User Type:       " + user.userType() + s);
			addDumpEntry("   TCP/IP:          " + user.TCPIPrange());
			addDumpEntry("   Comment:         " + user.description());
		}
	}

	public void displayProblems(rsTorrivoNative machine) {
		rsProblemData problem;
		String s = null; 

		addDumpEntry("\n\nProblems Data");
		addDumpEntry("#############");

		// Each problem prints its IDs, a labelled status and severity, two timestamps, a count,
		// the failing cluster and four text fields.
		addDumpEntry("Number of Problems: " + machine.numberOfProblems());
		if (machine.numberOfProblems() > 0) {
			for (int i = 0; i < machine.numberOfProblems(); i++) {
				problem = machine.problem(i);
				addDumpEntry("ProblemData no. " + (i + 1) + ":");
				addDumpEntry("-------------------");

				addDumpEntry("   Problem Id:             " + problem.problemId());
				addDumpEntry("   ESC value:              " + problem.esc());
				addDumpEntry("   Serial number:          " + problem.serialNumber());

				// Status codes 0 to 8 and 10 have names. Code 9 and any other value print as
				// "(invalid status)".
				switch (problem.status()) {
				    case 0:     s = " ( unknown)";       break;
				    case 1:     s = " (pending)";        break;
				    case 2:     s = " (received)";       break;
				    case 3:     s = " (open)";           break;
				    case 4:     s = " (pending open)";   break;
				    case 5:     s = " (closed)";         break;
				    case 6:     s = " (cancelled)";      break;
				    case 7:     s = " (expired)";        break;
				    case 8:     s = " (archived)";       break;
				    case 10:    s = " (user action)";    break;
				    default:    s = " (invalid status)"; break;
				}
				addDumpEntry("   Status:                 " + problem.status() + s);

				// Severity uses the same 0 to 4 scale as hardware access status, from normal to
				// data loss.
				switch (problem.severity()) {
				    case 0:  s = " (normal)";     break;
				    case 1:  s = " (marginal)";   break;
				    case 2:  s = " (degraded)";   break;
				    case 3:  s = " (none)";       break;
				    case 4:  s = " (dataloss)";   break;
				    default: s = " (invalid severity)"; break;
				}
				addDumpEntry("   Severity:               " + problem.severity() + s);
				
				// A new formatter is made for each problem, with long date and time styles in the
				// default locale.
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
				// Setting the formatter's calendar to the problem's own calendar makes the
				// timestamp print in that calendar's time zone. It is set again before the
				// last-occurrence line for the same reason.
				df.setCalendar(problem.firstOccurrence());
				addDumpEntry("   First occurrence date:  " + df.format(problem.firstOccurrence().getTime()));
				df.setCalendar(problem.lastOccurrence());
				addDumpEntry("   Last occurrence date:   " +df.format(problem.lastOccurrence().getTime()));
				addDumpEntry("   Number of occurrences:  " + problem.numberOfOccurrences());
				addDumpEntry("   Failing cluster:        " + problem.failingCluster());
				addDumpEntry("   Problem description:    " + problem.problemDescription());
				addDumpEntry("   Probable cause:         " + problem.probableCause());
				addDumpEntry("   User action:            " + problem.userAction());
				addDumpEntry("   Additional information: " + problem.additionalInfo());
			}
		}
	}

	private void displayRankStats(rsRankStats rank, String base){
		// Prints the rank identity and geometry, then read and write pairs for I/O requests, FBS
		// operations and response time.
		addDumpEntry(base + "   Rank name:          " + rank.rankName());
		addDumpEntry(base + "   Time stamp:         " + rank.timeStamp());
		addDumpEntry(base + "   Info. available:    " + rank.isInformationAvailable());
		addDumpEntry(base + "   LSS log. address:   " + rank.lssAddress());
		addDumpEntry(base + "   Rank ID:            " + rank.rankId());
		addDumpEntry(base + "   Number of DDMs:     " + rank.numberOfDDMs());
		addDumpEntry(base + "   Sector size:        " + rank.sectorSize());
		addDumpEntry(base + "   Rank type:          " + rank.rankType());

		addDumpEntry(base + "   I/O read requests:  " + rank.ioRequests().read());
		addDumpEntry(base + "   I/O write requests: " + rank.ioRequests().write());
		addDumpEntry(base + "   FBS read requests:  " + rank.fbsOps().read());
		addDumpEntry(base + "   FBS write requests: " + rank.fbsOps().write());
		addDumpEntry(base + "   Read response time: " + rank.responseTime().read());
		addDumpEntry(base + "   Write response time:" + rank.responseTime().write());
	}

	private void displayCacheStats(rsCacheStats cache, String base){
		// Prints identity and availability, then normal and sequential request and hit counts,
		// followed by the individual cache operation counters.
		addDumpEntry(base + "   LSS log. address:   " + cache.lssAddress());
		addDumpEntry(base + "   Volume number:      " + cache.volumeNumber());
		addDumpEntry(base + "   Rank name:          " + cache.rankName());
		addDumpEntry(base + "   Rank ID:            " + cache.rankId());
		addDumpEntry(base + "   Time stamp:         " + cache.timeStamp());
		addDumpEntry(base + "   Cache available?:   " + cache.isCacheAvailable());

		addDumpEntry(base + "   Normal read rqsts:  " + cache.normalIO().ioRequests().read());
		addDumpEntry(base + "   Normal write rqsts: " + cache.normalIO().ioRequests().write());
		addDumpEntry(base + "   Nrm rd cache hits:  " + cache.normalIO().cacheHits().read());
		addDumpEntry(base + "   Nrm wr cache hits:  " + cache.normalIO().cacheHits().write());
		addDumpEntry(base + "   Seq rd requests:    " + cache.sequentialIO().ioRequests().read());
		addDumpEntry(base + "   Seq wr requests:    " + cache.sequentialIO().ioRequests().write());
		addDumpEntry(base + "   Seq rd cache hits:  " + cache.sequentialIO().cacheHits().read());
		addDumpEntry(base + "   Seq wr cache hits:  " + cache.sequentialIO().cacheHits().write());
		addDumpEntry(base + "   Disk-to-cache ops:  " + cache.dtcOps());
		addDumpEntry(base + "   Seq disk-to-cache:  " + cache.dtcSequentialOps());
		addDumpEntry(base + "   Cache-to-disk ops:  " + cache.ctdOps());
		addDumpEntry(base + "   DASD-Fast-Write ops:" + cache.dfwOps());
		addDumpEntry(base + "   Seq DASD-Fast-Write:" + cache.dfwSequentialOps());
		addDumpEntry(base + "   Del DASD-Fast-Write:" + cache.dfwDelayedOps());
		addDumpEntry(base + "   Rec Cache Read miss:" + cache.rcrMisses());
		addDumpEntry(base + "   Track Prom. Fail.:  " + cache.tpfOps());
		addDumpEntry(base + "   Record Mode Reads:  " + cache.rmrOps());
		addDumpEntry(base + "   NVS allocations::   " + cache.nvsAllocations());
		addDumpEntry(base + "   CC/XRC Track Reads: " + cache.xrcOps().read());
		addDumpEntry(base + "   Contam. CC/XRC wr:  " + cache.xrcOps().write());
		addDumpEntry(base + "   PPRC transfers:     " + cache.pprcTransfers());
		addDumpEntry(base + "   Delayed operations: " + cache.cscDelayedOps());
	}

	public void displayStatistics(rsTorrivoNative machine) {
		// Performance stats are read once and must be present. The config, rank and volume
		// sections are each optional.
		rsPerfStats perf = machine.performanceStats();
		rsStatsConfig cfg;
		rsInfoVector ranks;
		rsInfoVector cache;

		addDumpEntry("\n\nStatistics Data");
		addDumpEntry("###############");

		addDumpEntry("HostName:              " + perf.hostname());
		addDumpEntry("Machine Serial Number: " + perf.machineSerial());
		addDumpEntry("Cluster Number:        " + perf.clusterNumber());
		addDumpEntry("Interface Version:     " + perf.interfaceVersion());

		// A null config skips the whole StatsConfig section, heading included.
		if ((cfg = perf.getConfigChanges()) != null) {
			addDumpEntry("\nStatsConfig Data");
			addDumpEntry("================");

			addDumpEntry("Active?:               " + cfg.isActive());
			addDumpEntry("Send Volume Stats?:    " + cfg.isSendVolStatsEnabled());
			addDumpEntry("Receiver hostname:     " + cfg.receiver());
			addDumpEntry("Receiver port number:  " + cfg.portNumber());
			addDumpEntry("Collection frequency:  " + cfg.frequency());
		}

		// A null or empty rank vector skips its section. Elements are cast to rsRankStats, so the
		// vector must hold only that type.
		if ((ranks = perf.getRankStats()) != null && ranks.size() > 0) {
			addDumpEntry("\nRankStats Data");
			addDumpEntry("==============");
			addDumpEntry("Number of RankStats:  " + ranks.size());
			for (int j = 0; j < ranks.size(); j++) {
				addDumpEntry("RankStats no. " + (j + 1) + ":");
				addDumpEntry("-----------------");
				displayRankStats((rsRankStats)ranks.elementAt(j), "");
			}
		}

		// Same handling for volume statistics, whose elements must be rsCacheStats.
		if ((cache = perf.getVolStats()) != null && cache.size() > 0) {
			addDumpEntry("\nCacheStats Data");
			addDumpEntry("===============");
			addDumpEntry("Number of CacheStats:  " + cache.size());
			for (int j = 0; j < cache.size(); j++) {
				addDumpEntry("CacheStats no. " + (j + 1) + ":");
				addDumpEntry("------------------");
				displayCacheStats((rsCacheStats)cache.elementAt(j), "");
			}
		}
	}

	private void displayHardwareType(short hwt, String base){
		String s = null;
		// Maps host hardware codes 0 to 28 to platform names. Any other code prints as "(invalid
		// host type)". Used for both hosts and SCSI bus configurations.
		switch(hwt) {
		    case 0:	s = " (RS/6000)";
							break;
		    case 1:	s = " (AS/400 A)";
							break;
		    case 2:	s = " (AS/400 B)";
							break;
		    case 3:	s = " (HP 700)";
							break;
		    case 4:	s = " (HP 800)";
							break;
		    case 5:	s = " (Sun A)";
							break;
		    case 6:	s = " (Sun B)";
							break;
		    case 7:	s = " (NCR)";
							break;
		    case 8:	s = " (Windows NT)";
							break;
		    case 9:	s = " (Data General)";
							break;
		    case 10:	s = " (Novell Netware)";
							break;
		    case 11:	s = " (Compaq Alpha (OpenVMS))";
							break;
		    case 12:	s = " (SGI)";
							break;
		    case 13:	s = " (NUMA NT)";
							break;
		    case 14:	s = " (NUMA Unix)";
							break;
		    case 15:	s = " (ES/9000)";
							break;
		    case 16:	s = " (Compaq Alpha B)";
							break;
		    case 17:	s = " (Compaq Alpha C)";
							break;
		    case 18:	s = " (IBM TotalStorage NAS)";
							break;
		    case 19:	s = " (Linux (x86))";
							break;
		    case 20:	s = " (Linux (iSeries/pSeries))";
							break;
		    case 21:	s = " (Linux (zSeries))";
							break;
		    case 22:	s = " (Cisco iSCSI Gateway)";
							break;
		    case 23:	s = " (SUN MPXIO)";
							break;
		    case 24:	s = " (IBM SAN Volume Controller) ";
							break;
		    case 25:	s = " (IBM SAN File System(AIX MDS)) ";
							break;
		    case 26:	s = " (IBM SAN File System(Lnx MDS))";
							break;
		    case 27:	s = " (AS/400 C )";
							break;
		    case 28:	s = " (VMware ESX)";
							break;
		    default:                            s = " (invalid host type)";
							break;
		}
		// The raw code is printed before its name, for example "8 (Windows NT)".
		addDumpEntry(base + "   Hardware type:      " + hwt + s);
	}

	private void displayHostType(rsScsiBusConfig bc, String base){
		String s = null;
		// A null bus configuration prints nothing, so only the numbered heading from displayRules
		// appears.
		if (bc == null) return;

		addDumpEntry(base + "   Object ID:          " + bc.toString());
		addDumpEntry(base + "   Host type name:     " + bc.name());
		// Prints yes or no instead of the raw boolean.
		addDumpEntry(base + "   Custom type?:       " + ((bc.isCustomType() == true ) ? "yes" : "no" ));

		displayHardwareType(bc.hostType(), base);

		addDumpEntry(base + "   Maximum volume size:" + bc.maxVolumeSize());
		addDumpEntry(base + "   Maximum LUNs per ID:" + bc.maxLunsPerId());
		addDumpEntry(base + "   Disk block size:    " + bc.diskBlockSize());
		addDumpEntry(base + "   Volume type:        " + bc.volumeType().typeId() + " ("+bc.volumeType().typeString()+")");

		addDumpEntry(base + "   Target IBN?         " + bc.isTargetInitBusNegotiation());
		addDumpEntry(base + "   Resp. before ready?:" + bc.isRespondBeforeReady());

		addDumpEntry(base + "   Synchronous period: " + bc.syncPeriod());
		addDumpEntry(base + "   Synchronous offset: " + bc.syncOffset());

		// Bus width 0 is standard and 1 is wide. Only these two codes get a label.
		switch(bc.busWidth()){
		    case 0:	s = " (standard)";
		    					break;
		    case 1:	s = " (wide)";
		    					break;
		}
		addDumpEntry(base + "   Bus width:          " + bc.busWidth() + s);
		addDumpEntry(base + "   Uninstalled LUN:    " + bc.uninstalledLUN());
	}

	public void displayRules(rsTorrivoNative machine) {
		rsRules rules;
		String s = null;

		addDumpEntry("\n\nRules Data");
		addDumpEntry("##########");

		// Prints the LSS and volume limits for FB and CKD, the FC access mode and then each SCSI
		// bus configuration.
		rules = machine.rules();
		addDumpEntry("   Max. no. of FB LSSs:    " + rules.maxLSSs());
		addDumpEntry("   Max. no. of CKD LSSs:   " + rules.maxCkdLSSs());
		addDumpEntry("   Max. vols per FB LSS:   " + rules.maxVolsPerLSS());
		addDumpEntry("   Max. vols per CKD LSS:  " + rules.maxVolsPerCkdLSS());
		addDumpEntry("   Max. vols per FB rank:  " + rules.maxVolsPerRank());
		addDumpEntry("   Max. vols per CKD rank: " + rules.maxVolsPerCkdRank());
		// Access mode 0 is restricted and 1 is any. Other values are marked invalid.
		switch (rules.fcAccessMode()) {
			case 0:	s = " (access-restricted)"; break;
			case 1:	s = " (access-any)"; break;
			default: s = " (invalid access mode)"; break;
		}
		addDumpEntry("   FC Access Mode:         " + rules.fcAccessMode() + s);

		addDumpEntry("   Number of bus configs:  " + rules.numberOfBusConfigs());	
		// The SCSI Bus Configurations heading is written only when at least one configuration
		// exists.
		if (rules.numberOfBusConfigs() > 0) {
			addDumpEntry("\nSCSI Bus Configurations");
			addDumpEntry("=======================");
				for (int i = 0; i < rules.numberOfBusConfigs(); i++) {
					addDumpEntry("ScsiBusConfig no. " + (i + 1) + ":");
					addDumpEntry("---------------------");

					displayHostType(rules.busConfig(i), "");
				}
		}
	}

	public void displayWWPN(rsTorrivoNative machine) {
		rsWWPN wwpn;
		String s = null;

		addDumpEntry("\n\nWWPN Data");
		addDumpEntry("#########");
		// Each WWPN is printed with its identifier and the ports it is logged on to. Those ports
		// are printed as plain values, indented under the WWPN.
		addDumpEntry("   Number of WWPNs:               " + machine.numberOfWWPNs());
		for (int i = 0; i < machine.numberOfWWPNs(); i++) {
			wwpn = machine.wwpn(i);

			addDumpEntry("   WWPN no. " + (i + 1) + ":");
			addDumpEntry("   -----------");
			addDumpEntry("      WWPN identifier:            " + wwpn.wwpn());
			addDumpEntry("      Number of logged-on ports:  " + wwpn.numberOfLoggedPorts());
			if (wwpn.numberOfLoggedPorts() > 0) {
				addDumpEntry("      Logged-on ports associated with WWPN:");
				for (int j = 0; j < wwpn.numberOfLoggedPorts(); j++) {
					addDumpEntry("                                  " + wwpn.loggedPort(j));
				}
			}
		}
	}

	/** Writes all values contained inside passed in rsTorrivoNative to the file specified in the constructor. */
	public void dumpData(rsTorrivoNative sn) {
		// The header comes first, then the sections in a fixed order. Nothing here flushes or
		// closes the stream, so the caller must call flush or close to get the text into the file.
		addHeader();

		displayPhysical(sn);
		displayLogical(sn);
		displayService(sn);
		displayProblems(sn);
		displayUsers(sn);
		displayStatistics(sn);
		displayRules(sn);
		displayWWPN(sn);
	}
}
