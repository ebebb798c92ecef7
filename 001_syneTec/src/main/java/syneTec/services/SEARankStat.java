package syneTec.services;

import java.util.Date;

import torrivo.info.rsRankStats;

/**
 * SEARankStat is a value object class which encapsulates statistical data of a Rank.
 * 
 */
public class SEARankStat {

	/**
	 * These fields are public and can be changed directly, bypassing the getters.
	 */
	public String mRankName;
	public String mStimeZone;
	public Date mTimeStamp;
	public int mLssAddress;
	public int mRankId;
	public int mNumberOfDDMs;
	public int mSectorSize;
	public short mRankType;
	public long mReadRequests;
	public long mWriteRequests;
	public long mFbsReadOps;
	public long mFbsWriteOps;
	public long mReadResponseTime;
	public long mWriteResponseTime;
	public static final String RANK = "rank";
	
	private String essID;

	/**
	 * Constructor taking all relevant attributes.
	 */
	public SEARankStat(String rankName, String stimeZone, Date ts,
			int lssAddress, int rankId, int numberOfDDMs, int sectorSize,
			short rankType, int readReq, int writeReq, int fbsReadOps,
			int fbsWriteOps, int readRspTime, int writeRspTime) {
		mRankName = rankName;
		mStimeZone = stimeZone;
		mTimeStamp = ts;
		mLssAddress = lssAddress;
		mRankId = rankId;
		mNumberOfDDMs = numberOfDDMs;
		mSectorSize = sectorSize;
		mRankType = rankType;
		// The int counters are widened into long fields. This constructor leaves essID null.
		mReadRequests = readReq;
		mWriteRequests = writeReq;
		mFbsReadOps = fbsReadOps;
		mFbsWriteOps = fbsWriteOps;
		mReadResponseTime = readRspTime;
		mWriteResponseTime = writeRspTime;
	}

	/**
	 * Constructor to initialize using rsRankStats.
	 * 
	 * @param stats
	 *            Reference to rsRankStats.
	 */
	public SEARankStat(rsRankStats stats, String essID, String name) {
		// The rank name comes from the name argument, not from stats.
		mRankName = name;
		mStimeZone = stats.getStimeZone();
		mTimeStamp = stats.timeStamp();
		mLssAddress = stats.lssAddress();
		mRankId = stats.rankId();
		mNumberOfDDMs = stats.numberOfDDMs();
		mSectorSize = stats.sectorSize();
		mRankType = stats.rankType();
		mReadRequests = stats.ioRequests().read();
		mWriteRequests = stats.ioRequests().write();
		mFbsReadOps = stats.fbsOps().read();
		mFbsWriteOps = stats.fbsOps().write();
		mReadResponseTime = stats.responseTime().read();
		mWriteResponseTime = stats.responseTime().write();

		this.essID = essID;
	}

	
	/**
	 * @return Returns the rank name
	 */
	public String getRankName() {
		return mRankName;
	}

	/**
	 * @return Returns the StimeZone.
	 */
	public String getStimeZone() {
		return mStimeZone;
	}

	public String getEssID() {
		return essID;
	}

	/**
	 * @return Returns the TimeStamp.
	 */
	public long getTimeStamp() {
		// Returns the millisecond value from Date.getTime(). It throws NullPointerException when
		// the timestamp is null, which the first constructor allows if ts is null.
		return mTimeStamp.getTime();
	}

	/**
	 * @return Returns the LssAddress.
	 */
	public int getLssAddress() {
		return mLssAddress;
	}

	/**
	 * @return Returns the RankId.
	 */
	public int getRankId() {
		return mRankId;
	}

	/**
	 * @return Returns the NumberOfDDMs.
	 */
	public int getNumberOfDDMs() {
		return mNumberOfDDMs;
	}

	/**
	 * @return Returns the SectorSize.
	 */
	public int getSectorSize() {
		return mSectorSize;
	}

	/**
	 * @return Returns the RankType.
	 */
	public short getRankType() {
		return mRankType;
	}

	/**
	 * @return Returns the ReadRequests.
	 */
	public long getReadRequests() {
		return mReadRequests;
	}

	/**
	 * @return Returns the WriteRequests.
	 */
	public long getWriteRequests() {
		return mWriteRequests;
	}

	/**
	 * @return Returns the FbsReadOps.
	 */
	public long getFbsReadOps() {
		return mFbsReadOps;
	}

	/**
	 * @return Returns the FbsWriteOps.
	 */
	public long getFbsWriteOps() {
		return mFbsWriteOps;
	}

	/**
	 * @return Returns the ReadResponseTime.
	 */
	public long getReadResponseTime() {
		return mReadResponseTime;
	}

	/**
	 * @return Returns the WriteResponseTime.
	 */
	public long getWriteResponseTime() {
		return mWriteResponseTime;
	}

	public String toString() {

		StringBuffer rank_info = new StringBuffer("Rank Stats: ");

		rank_info.append(" RankName=" + getRankName());
		rank_info.append(" StimeZone=" + mStimeZone);
		// This prints the Date in its toString form, not the millisecond value that getTimeStamp
		// returns. essID is not printed.
		rank_info.append(" TimeStamp=" + mTimeStamp);
		rank_info.append(" LssAddress=" + mLssAddress);
		rank_info.append(" RankId=" + mRankId);
		rank_info.append(" NumberOfDDMs=" + mNumberOfDDMs);
		rank_info.append(" SectorSize=" + mSectorSize);
		rank_info.append(" RankType=" + mRankType);
		rank_info.append(" ReadRequests=" + mReadRequests);
		rank_info.append(" WriteRequests=" + mWriteRequests);
		rank_info.append(" FbsReadOps=" + mFbsReadOps);
		rank_info.append(" FbsWriteOps=" + mFbsWriteOps);
		rank_info.append(" ReadResponseTime=" + mReadResponseTime);
		rank_info.append(" WriteResponseTime=" + mWriteResponseTime);

		return rank_info.toString();
	}// end toString()

}
