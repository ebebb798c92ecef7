/*
 * Holds the workload counters of one PPRC path as plain fields, filled once by a constructor and
 * then only read through getters. The constructor that takes an rsPPRCStats copies the header
 * values and the read and write figures for ECKD, PPRC and SCSI traffic, and it also sums the
 * operation counts into totalIO. The constructor that takes separate values sets only the header
 * fields. None of the getters recompute anything, and no field changes after construction.
 */
package syneTec.services;

import torrivo.info.rsPPRCStats;

/**
 * This class represents workload statistics gathered for a PPRCPath.
 *  
 */

public class SEAPprcStats {


	/**
	 * Header fields. Both constructors set these.
	 */
	private int iLinkType;
	private int iByteIncrement;
	private int iTimeIncrement;
	private short sInterfaceID;
	/**
	 * The time stamp is held as milliseconds in a double, taken from Date.getTime in the
	 * rsPPRCStats constructor.
	 */
	private double datTimeStamp;
	private boolean bAvailable;

	/**
	 * The counters below are set only by the rsPPRCStats constructor. After the other constructor
	 * they all stay 0.
	 */
	private long totalIO ;  
	private long scsiReadOP ;
	private long scsiWriteOP ;
	private long scsiBytesRead ;
	private long scsiBytesWrite ;
	private long scsiReadTime ;
	private long scsiWriteTime;              
	private long pprcReadOP;                
	private long pprcWriteOP;               
	private long pprcBytesRead;             
	private long pprcBytesWrite;            
	private long pprcReadTime ;             
	private long pprcWriteTime;            
	private long eckdReadOP ;                
	private long eckdWriteOP;               
	private long eckdBytesRead;             
	private long eckdBytesWrite;            
	private long eckdReadTime ;             
	private long eckdWriteTime;              
	
	/**
	 * Constructor taking all relevant attributes.
	 * @param linkType Type of link.
	 * @param byteIncr byte increment.
	 * @param timeIncr time increment.
	 * @param intID interface ID.
	 * @param statsTime Stats gather time.
	 * @param stats Stats available or not
	 */
	
	public SEAPprcStats(int linkType, int byteIncr, int timeIncr, short intID, double statsTime, boolean stats) {
		// Only the six header values are stored here. totalIO and every operation, byte and time
		// counter keep their default of 0.
		iLinkType = linkType;
		iByteIncrement = byteIncr;
		iTimeIncrement = timeIncr;
		sInterfaceID = intID;
		datTimeStamp = statsTime;
		bAvailable = stats;
	}
	
	/**
	 * Constructor to initialize using rsPPRCStats.
	 * @param pprcStats Reference to rsPPRCStats.
	 */
	
	public SEAPprcStats(rsPPRCStats pprcStats) {
		// Each counter is read through a new accessor call on pprcStats rather than from a cached
		// group object.
		iLinkType = pprcStats.linkType();
		iByteIncrement		= pprcStats.byteIncrement();
		iTimeIncrement		= pprcStats.timeIncrement();
		sInterfaceID		= pprcStats.interfaceID();
		// The long from getTime is widened to double. If timeStamp() returns null, this line
		// throws NullPointerException.
		datTimeStamp		= pprcStats.timeStamp().getTime();
		bAvailable			= pprcStats.isInformationAvailable();
		
		// totalIO counts only operations, the read plus write operations of the ECKD, PPRC and
		// SCSI groups. Byte counts and times are not included. For example, ECKD 10 and 5, PPRC 2
		// and 3, and SCSI 0 and 0 give 20.
		totalIO = pprcStats.ECKDOps().read() +
		        pprcStats.ECKDOps().write() +
		        pprcStats.PPRCOps().read() +
		        pprcStats.PPRCOps().write() +
		        pprcStats.SCSIOps().read() +
		        pprcStats.SCSIOps().write();               
		
		scsiReadOP = pprcStats.SCSIOps().read();
		scsiWriteOP = pprcStats.SCSIOps().write();
		
		pprcReadOP = pprcStats.PPRCOps().read();    
		pprcWriteOP = pprcStats.PPRCOps().write();
		
		eckdReadOP = pprcStats.ECKDOps().read();
		eckdWriteOP = pprcStats.ECKDOps().write();
		
		//	Bytes processed.
		scsiBytesRead = pprcStats.SCSIByteCount().read();
		scsiBytesWrite = pprcStats.SCSIByteCount().write();
		
		pprcBytesRead = pprcStats.PPRCByteCount().read();
		pprcBytesWrite = pprcStats.PPRCByteCount().write();
		
		eckdBytesRead = pprcStats.ECKDByteCount().read();
		eckdBytesWrite = pprcStats.ECKDByteCount().write();

		//	Response times.                                       
		eckdReadTime = pprcStats.ECKDTime().read();
		eckdWriteTime = pprcStats.ECKDTime().write();
		
		pprcReadTime = pprcStats.PPRCTime().read();
		pprcWriteTime = pprcStats.PPRCTime().write();  
		
		scsiReadTime = pprcStats.SCSITime().read();
		scsiWriteTime = pprcStats.SCSITime().write();  		
	}	
	
	
		
	/**
	 * @return Returns the iLinkType.
	 */
	public int getLinkType() {
		return iLinkType;
	}

	public long getTotalIO() {
		return totalIO;
	}
	public long getSCSIReadOp() {
		return scsiReadOP;
	}
	public long getSCSIWriteOp() {
		return scsiWriteOP;
	}
	public long getPPRCReadOp() {
		return pprcReadOP;
	}
	public long getPPRCWriteOp() {
		return pprcWriteOP;
	}
	public long getECKDReadOp() {
		return eckdReadOP;
	}
	public long getECKDWriteOp() {
		return eckdWriteOP;
	}
	
	public long getSCSIBytesRead() {
		return scsiBytesRead;
	}
	public long getSCSIBytesWrite() {
		return scsiBytesWrite;
	}
	
	public long getSCSIReadTime() {
		return scsiReadTime;
	}
	public long getSCSIWriteTime() {
		return scsiWriteTime;
	}
	
	public long getPPRCBytesRead() {
		return pprcBytesRead;
	}
	public long getPPRCBytesWrite() {
		return pprcBytesWrite;
	}
	
	public long getPPRCReadTime() {
		return pprcReadTime;
	}
	public long getPPRCWriteTime() {
		return pprcWriteTime;
	}
	
	public long getECKDBytesRead() {
		return eckdBytesRead;
	}
	public long getECKDBytesWrite() {
		return eckdBytesWrite;
	}

	public long getECKDReadTime() {
		return eckdReadTime;
	}
	public long getECKDWriteTime() {
		return eckdWriteTime;
	}
		
	
	/**
	 * @return Returns the iByteIncrement.
	 */
	public int getByteIncrement() {
		return iByteIncrement;
	}
	/**
	 * @return Returns the iTimeIncrement.
	 */
	public int getTimeIncrement() {
		return iTimeIncrement;
	}
	/**
	 * @return Returns the sInterfaceID.
	 */
	public int getInterfaceId() {
		// The short interface id is widened to int on return.
		return sInterfaceID;
	}
	/**
	 * @return Returns the datTimeStamp.
	 */
	public double getTimeStamp() {
		return datTimeStamp;
	}
	/**
	 * @return Returns the bAvailable.
	 */
	public boolean isAvailable() {
		return bAvailable;
	}	
	
	/**
	 * Only the time stamp, link type, byte and time increments and interface id are printed. The
	 * availability flag and all counters are left out.
	 */
	public String toString(){
		StringBuffer buf= new StringBuffer("PPRC Stats:\t");
		buf.append("\tTime Stamp\t").append(this.datTimeStamp);
		buf.append("\tLink Type\t").append(this.iLinkType);
		buf.append("\tByte Increment\t").append(this.iByteIncrement);
		buf.append("\tTime increment\t").append(this.iTimeIncrement);
		buf.append("\tInterface ID\t").append(this.sInterfaceID);
		return buf.toString();
		
	}
}
