/*
 * Holds one snapshot of a volume's cache and I/O counters, plus its address, rank, timestamp and
 * cache availability. An object is filled either from explicit counter values or by reading the
 * accessors of an rsCacheStats together with an ID string. After construction the fields are only
 * read, through getters and toString. The two constructors fill different subsets of fields, so
 * which getters return real data depends on how the object was built.
 */
package syneTec.services;

import java.util.Date;

import torrivo.info.rsCacheStats;

public class SEAVolumeStats {
	
	
	private int iLssLa;
	private int iVolNum;
	private String strRank;
	private int iRankId;
	/**
	 * Stored as the reference passed in; getTimeStamp returns that same object and toString prints
	 * it.
	 */
	private Date datTimeStamp;
	private boolean bAvailable; /* cache availability */
	
	private long lDTC;
	private long lDTCseq;
	private long lCTD;/* Cache-to-disk writes */
	private long lDFW;/* DASD Fast Write operations */
	private long lDFWseq;
	private long lDFWdelayed;
	private long lRCreadMiss;
	private long lTPF;/* TPF-specific track operations */
	private long lRMRops;/* Record Mode Read operations */
	private long lNVSallocs;/* NVS space allocations */
	private long lPPRCxfers;/* PPRC track-transfers */
	private long lCSCdelayed;/* Delays for cache space */
	private long lQWP;/* DASD Quick Write promotes */
	private long lIV;/* Increment value */
	private long lIRTA;/* Irregular Track accesses */
	private long lIRTAh;
	private long lBR;/* Increment Bytes read/written */
	private long lBW;
	private long lRAT;/* Accumulated times (read, write) */
	private long lWAT;
	
	private long lNormalIORead; /* read requests */
	private long lNormalIOWrite;/* write requests */
	
	private long lSequentialIORead;
	private long lSequentialIOWrite;
	
	private long lDAFWrite; /* DASD fast write requests */
	
	private long lCashHitsRead; /* cache hits */
	
	private long lDiskToCache;
	private long lCacheToDisk;
	private long lSeqDiskToCache;
	
	private long lSeqReadHits;/* sequential cache read hits */ 
	private long lSeqWriteHits;
	
	private long lNormalCacheHits;/* normal cache write hits */
	
	private long lDAFDWrite; /*DASD fast write delayed */
	
	private long lDADFRead;/* DASD fast read requests */
	
	
	
	/**
	 * The side file and CacheFast counters below are filled only by the rsCacheStats constructor;
	 * the counter-value constructor leaves them at 0.
	 */
	private long sideFileTrackRead;
	private long sideFileTracksWrite;
	
	private long lCacheFWReq;
	private long lCacheFRReq;
	
	private long lCacheFWHits;/* CacheFast hits */
	private long lCacheFRHits;

	
	/**
	 * Marker text that getRankName searches for and splits on to strip a prefix from the stored
	 * rank.
	 */
	public static final String RANK = "rank";
	private String volName;
	/**
	 * Assigned only by the rsCacheStats constructor, so it stays null when the counter-value
	 * constructor is used.
	 */
	private String essID;
	
	
	
	
	/**
     * Creates volume statistics from individual counter values.
     */
	public SEAVolumeStats(
    	int lssla, 
    	int volnum,
    	String rank,
    	int rankid,
    	Date lastupdate,
    	boolean isavailable,
    	int notused1,
		long dtc,
		long dtcseq,
		long ctd,
		long dfw,
		long dfwseq,
		long dfwdelayed,
		long creadmiss,
		long tpf,
		long rmrops, 
		long nvsallocs,
		int notused2,
		long pprcxferts,
		long cscdelayed,
		long qwp,
		long iv,
		long irta,
		long irtah,
		long br,
		long bw,
    	long rat,
		long wat,
		
		long normalIORead,
		long normalIOWrite,
		
		long sequentialIORead,
		long sequentialIOWrite,
		long cacheHitsRead,
		long dawrite,
		long DisktoCache,
		long CashToDisk,		
		long SeqDiskToCache,
		long SeqReadHits,
		long SeqWriteHits,		
		long CacheHW,
		long DAFDelWrite,		
		long DADFRead
    	){

		// Copies each argument into its field in order; the notused1 and notused2 arguments are
		// taken but not stored.
		this.iLssLa = lssla;
		this.iVolNum = volnum;
		this.strRank = rank;
		this.iRankId = rankid;
		this.datTimeStamp = lastupdate;
		this.bAvailable = isavailable;
		this.lDTC = dtc;
		this.lDTCseq = dtcseq;
		this.lCTD = ctd;
		this.lDFW = dfw;
		this.lDFWseq = dfwseq;
		this.lDFWdelayed = dfwdelayed;
		this.lRCreadMiss = creadmiss;
		this.lTPF = tpf;
		this.lRMRops = rmrops;
		this.lNVSallocs = nvsallocs;
		this.lPPRCxfers = pprcxferts;
		this.lCSCdelayed = cscdelayed;
		this.lQWP = qwp;
		this.lIV = iv;
		this.lIRTA = irta;
		this.lIRTAh = irtah;
		this.lBR = br;
		this.lBW = bw;
    	this.lRAT = rat;
		this.lWAT = wat;
		
		this.lNormalIORead = normalIORead;
		this.lNormalIOWrite = normalIOWrite;
		
		this.lSequentialIORead = sequentialIORead;
		this.lSequentialIOWrite = sequentialIOWrite;
		this.lDAFWrite = dawrite;
		this.lCashHitsRead = cacheHitsRead;
		this.lDiskToCache = DisktoCache;
		this.lCacheToDisk = CashToDisk ;

		this.lSeqDiskToCache = SeqDiskToCache;
		this.lSeqReadHits = SeqReadHits;
		this.lSeqWriteHits = SeqWriteHits;
		this.lNormalCacheHits = CacheHW;
		this.lDADFRead = DADFRead;
		this.lDAFDWrite = DAFDelWrite;

	}
	
	public SEAVolumeStats(rsCacheStats cacheStats,String esssid)  {
	
		// Every field except volName is read from one rsCacheStats, so the snapshot reflects that
		// object at construction time; later changes to it are not seen here.
		this.essID= esssid;
		this.iLssLa = cacheStats.lssAddress();
		this.iVolNum = cacheStats.volumeNumber();
		this.strRank = cacheStats.rankName();
		this.iRankId = cacheStats.rankId();
		this.datTimeStamp = cacheStats.timeStamp();
		this.bAvailable = cacheStats.isCacheAvailable();
		this.lDTC = cacheStats.dtcOps();
		this.lDTCseq = cacheStats.dfwSequentialOps();
		this.lCTD = cacheStats.ctdOps();
		this.lDFW = cacheStats.dfwOps();
		this.lDFWseq =  cacheStats.dfwSequentialOps();
		this.lDFWdelayed =  cacheStats.dfwDelayedOps();
		this.lRCreadMiss =  cacheStats.rcrMisses();
		this.lTPF =  cacheStats.tpfOps();
		this.lRMRops =  cacheStats.rmrOps();
		this.lNVSallocs =  cacheStats.nvsAllocations();
		this.lPPRCxfers =  cacheStats.pprcTransfers();
		this.lCSCdelayed =  cacheStats.cscDelayedOps();
		this.lQWP =  cacheStats.quickWritePromotes();
		this.lIV = cacheStats.incrementValue();
		this.lIRTA =  cacheStats.irregularTrackAccesses();
		this.lIRTAh = cacheStats.irregularTrackAccessHits();
		this.lBR =  cacheStats.incrementBytesRead();
		this.lBW =  cacheStats.incrementBytesWritten();
    	this.lRAT = cacheStats.readAccumulatedTime();
		this.lWAT =  cacheStats.writeAccumulatedTime();
		
		// normalIO, sequentialIO and cfwIO each expose ioRequests and cacheHits, and each of these
		// gives a read and a write count; the lines below copy those pairs into separate fields.
		this.lNormalIORead = cacheStats.normalIO().ioRequests().read();
		this.lNormalIOWrite = cacheStats.normalIO().ioRequests().write();
		
		this.lSequentialIORead = cacheStats.sequentialIO().ioRequests().read();
		this.lSequentialIOWrite = cacheStats.sequentialIO().ioRequests().write();
		// lDAFWrite takes the same dfwOps value as lDFW, so getDFW and getDAFWriteIO agree for
		// objects built this way.
		this.lDAFWrite =  cacheStats.dfwOps();
		this.lCashHitsRead = cacheStats.normalIO().cacheHits().read();
		// These two repeat dtcOps and ctdOps, so getDisk2Cache equals getDtcOps and getCache2Disk
		// equals getCtdOps here.
		this.lDiskToCache = cacheStats.dtcOps();
		this.lCacheToDisk = cacheStats.ctdOps() ;

		this.lSeqDiskToCache =  cacheStats.dtcSequentialOps();
		this.lSeqReadHits = cacheStats.sequentialIO().cacheHits().read();
		this.lSeqWriteHits = cacheStats.sequentialIO().cacheHits().write();
		this.lNormalCacheHits = cacheStats.normalIO().cacheHits().write();
		// Same source as lDFWdelayed, so getDAWriteDelayed and getlDFWdelayed match for objects
		// built from rsCacheStats.
		this.lDAFDWrite = cacheStats.dfwDelayedOps();
		// The xrcOps read and write counts become the side file track counters.
		this.sideFileTrackRead = cacheStats.xrcOps().read();
		this.sideFileTracksWrite = cacheStats.xrcOps().write();
		
		// The hit and request pairs from cfwIO fill the CacheFast fields; read and write are kept
		// apart, e.g. cacheHits().write() goes to lCacheFWHits.
		this.lCacheFWHits = cacheStats.cfwIO().cacheHits().write();
		this.lCacheFRHits = cacheStats.cfwIO().cacheHits().read();
		this.lCacheFRReq = cacheStats.cfwIO().ioRequests().read();
		this.lCacheFWReq= cacheStats.cfwIO().ioRequests().write();
		
		
	}
	public int getLssAddress() {
		return iLssLa;
	}
	public int getVolumeNumber() {
		return iVolNum;
	}
	/**
	 * If "rank" occurs anywhere in the stored name, the text after its first occurrence is
	 * returned. For example, "rank5" splits into "" and "5" and gives "5", and "myrank3" gives
	 * "3". A name without "rank" is returned unchanged.
	 */
	public String getRankName() {
		// strip the "rank" prefix when present
		if (strRank.indexOf(RANK)>=0)
		return strRank.split(RANK)[1];
		return strRank;
	}
	public int getRankID() {
		return iRankId;
	}
	public Date getTimeStamp() {
		return datTimeStamp;
	}
	public boolean isCacheAvailable() {
		return bAvailable;
	}
	public long getDtcOps() {
		return lDTC;
	}
	public long getDfwSequencialOps() {
		return lDTCseq;
	}
	public long getCtdOps() {
		return lCTD;
	}
	public long getDFW() {
		return lDFW;
	}
	public long getDFWseq() {
		return lDFWseq;
	}
	public long getlDFWdelayed() {
		return lDFWdelayed;
	}
	

	
	public long getCreadMiss() {
		return lRCreadMiss;
	}
	
	public long getTPF() {
		return lTPF;
	}
	public long getRmrOps() {
		return lRMRops;
	}
	public long getNvsAllocations() {
		return lNVSallocs;
	}
	
	public long getPprcTransfers() {
		return lPPRCxfers;
	}
	
	public long getDelaysOps() {
		return lCSCdelayed;
	}
	
	public long getQWP() {
		return lQWP;
	}


	
	public long getIncrementValue() {
		return lIV;
	}
	public long getIRTA() {
		return lIRTA;
	}
	public long getIRTAh() {
		return lIRTAh;
	}
	
	public long getIncrementBytesRead() {
		return lBR;
	}
	public long getIncrementBytesWritten() {
		return lBW;
	}
	
	public long getReadAccumulatedTime() {
		return lRAT;
	}
	public long getWriteAccumulatedTime() {
		return lWAT;
	}
	/**
	 * Getters from here on return the request, hit and transfer counts as stored; they do no
	 * arithmetic or ratios.
	 */
	public long getNormalIORead(){
		
		return lNormalIORead;
	}
    public long getNormalIOWrite(){
    	
    	return lNormalIOWrite;
    }
    public long getSeqIORead()
    {	
    	return this.lSequentialIORead;
    }
    
    public long getSeqIOWrite()
    {	
    	return lSequentialIOWrite;
    }
    
    public long getDAFWriteIO() 
    {
        return lDAFWrite;
    }

    public long getCacheHitsRead() 
    {
        return lCashHitsRead;
    }

    public long getDisk2Cache() 
    {
    
        return lDiskToCache;
    }
    
    public long getCache2Disk() 
    {
    
        return lCacheToDisk;
    }
    
    public long getSeqDisk2Cache() 
    {
    
        return lSeqDiskToCache;
    }
    

    
    public long getSeqReadHits() 
    {
    
        return lSeqReadHits;
    }
    
    
    
    public long getSeqWriteHits() 
    {
    
        return lSeqWriteHits;
    }
    public long getCacheHitsWrite() 
    {
    
        return lNormalCacheHits;
    }
    
    public long getDAWriteDelayed() 
    {
    
        return lDAFDWrite;
    }
    
    /**
     * Return the xrcOps read and write counts, which stay 0 for objects made with the
     * counter-value constructor.
     */
    public long getSideFileTracksRead()
    {
        return this.sideFileTrackRead;
    }

    public long getSideFileTracksWrite()
    {
        return this.sideFileTracksWrite;
    }
    
 
    
	/**
	 * These four CacheFast getters return 0 unless the object came from rsCacheStats.
	 */
	public long getCacheFastWriteHits()
    {
        return lCacheFWHits;
    }
    
    public long getCacheFastReadHits()
    {
        return lCacheFRHits;
    }
    public long getCacheFastReadReq()
    {
        return lCacheFRReq;
    }
	public long getCacheFastWriteReq()
    {
        return lCacheFWReq;
    }
	
	/**
	 * Builds a one-line, tab-separated summary of six fields. The rank is printed as stored,
	 * including any "rank" prefix that getRankName would strip. A null timestamp or rank appears
	 * as the text "null".
	 */
	@Override
	public String toString() {
		StringBuffer strBuffStat= new StringBuffer("Volume Statistics:\t");
		strBuffStat.append("\tTime stamp\t").append(datTimeStamp);
		strBuffStat.append("\tVolume number\t").append(iVolNum);
		strBuffStat.append("\tRank name\t").append(strRank);
		strBuffStat.append("\tRank ID\t\t").append(iRankId);
		strBuffStat.append("\tLSS Address\t").append(iLssLa);
		strBuffStat.append("\tPPRC Transfer\t").append(lPPRCxfers);
		return strBuffStat.toString();
	}

	
	
	/**
     * @return Returns the essID.
     */
    public String getEssID() 
    {
    
        // Null for objects built from explicit counter values, because only the rsCacheStats
        // constructor sets it.
        return essID;
    }
}
