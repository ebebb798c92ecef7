package com.ibm.itcins.ica1.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This object generates fileNames based on agiven fileName and on an enumeration number.
 * The enumeration number must not exceed 999
 * There are different versions for generating such file names:
 * 0 - choose default version for OS
 * 1 - for WINDOWS: aaaaaaaa.bb becomes aaaaaaaa.NNN (our number put in place of the extension)
 * 2 - for UNIX & various: aaaaaaaa.bb becomes aaaaaaaa.bb.NNN 
 * 3 - for RedHat: aaaaaaaa.bb becomes aaaaaaaaNNN.bb
 */
class EnumFN implements Enumeration {
	
	/** the enumeration number of current file name (0 = initial file name) */
	private int nrCrt= 0;
	// initial fileName (after trim white spaces)
	private String initialFileName= null;
	// length of initial fileName
	private int nameLength= 0;
	// location of last '.' into the initial filename (-1 = no dot)
	private int dotPosition= -1;
	// algorithm used to create fileNames - 0 - select default algorithm given by OS; 1 - WINDOWS; 2 - UNIX; 3 - RedHat
	private int alg= 0;
	// upper-case file names generated for 111 and 999, used to locate the number inside a file name
	private char[] fn111= null;
	private char[] fn999= null;
	private int fnNNNlngth= 0;
	
	// constructors

	/**
	 * Constructor for enumeration
	 */
	public EnumFN(String initialFileName, int alg) {
		// choose algorithm
		if (alg < 0 || alg > 3) alg= 0;
		// A value of 0 or one out of range selects 1 on Windows and 2 elsewhere. Algorithm 3 is
		// used only when requested.
		if (alg == 0) {
			// choose default algorithm
			alg= 2;
			String os= System.getProperty("os.name");
			if (os != null && os.toUpperCase().startsWith("WINDOWS"))
				alg= 1;
		}
		this.alg= alg;

		// initialize members
		nrCrt= 0;
		// initialFileName must not be null.
		this.initialFileName= initialFileName.trim();
		this.nameLength= this.initialFileName.length();
		this.dotPosition= this.initialFileName.lastIndexOf('.');
		// A leading dot, as in ".profile", is treated as no extension.
		if (this.dotPosition == 0) this.dotPosition= -1;
		
		// init patterns
		this.fn111= generateElement(111).toUpperCase().toCharArray();
		this.fn999= generateElement(999).toUpperCase().toCharArray();
		this.fnNNNlngth= fn111.length;

	}

	// methods from Enumeration interface
	
	/**
	 * Enumeration can have only 999 generation operation
	 */
	public boolean hasMoreElements() {
		// Numbers 1..999 are produced, so there are 999 elements at most.
		if (nrCrt < 999) return true;
		return false;
	}
	/**
	 * nextElement uses nrCrt as the element injected into the fileName.
	 * Notes that nrCrt is incremented before the element is generated. 
	 */
	public Object nextElement() throws NoSuchElementException {
		if (!hasMoreElements()) throw new NoSuchElementException();
		// Incremented first, so the first name after construction uses 001 and the first after
		// setNrCrt(n) uses n+1.
		this.nrCrt++;
		// generate current Element
		return generateElement(nrCrt);
	}
	
	// custom methods
	
	/**
	 * Sets the first valid generated file. It takes the same role as a constructor, but it is useful when you want
	 * to recycle an existent EnumFN with a different first NrCurrent
	 * @param nrCrt - the first valid file will be nrCrt+1. Nr. 0 -correspond with initialFileName
	 * nrCrt cannot be negative or greater than 999
	 */
	public void setNrCrt(int nrCrt) {
		if (nrCrt < 0) nrCrt= 0;
		// setNrCrt(999) leaves the enumeration exhausted.
		if (nrCrt > 999) nrCrt= 999;
		this.nrCrt= nrCrt;
	}

	/**
	 * Returns the order number of a generated file with this Enumerator or -1, if fileName was
	 * not generated with this enumerator
	 *
	 * @param fileName
	 * @return -1 - no such generator for fileName
	 */
	public int fileNameNr(String fileName) {
		// Every generated name has the same length because the number is always three digits.
		if (fileName == null || fileName.trim().length() != fnNNNlngth) return -1;
		fileName= fileName.trim().toUpperCase();
		char[] fntc= fileName.toCharArray();
		StringBuffer snr= new StringBuffer();
		for (int i= 0; i < fnNNNlngth; ++i) {
			// Positions where the patterns differ hold the digits; all other positions must match
			// exactly, ignoring case.
			if (fn111[i] != fn999[i]) {
				snr.append(fntc[i]);
				continue;
			}
			if (fntc[i] != fn111[i]) return -1;
		}
		try {
			// Example: "APP.LOG.042" collects "042" and returns 42.
			return Integer.parseInt(snr.toString(), 10);
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}

	// other local methods
	
	/**
	 * Generate current element
	 */
	private String generateElement(int nr) {
		
		// Pads to three digits: 7 becomes "007" and 42 becomes "042".
		String snr= "00"+String.valueOf(nr);
		snr= snr.substring(snr.length()-3);
		String fileName= null;
		
		// generate seed for filename
		switch (this.alg) {
			// Example: "setup.log" becomes "setup.001".
			case 1:
				// for WINDOWS: aaaaaaaa.bb becomes aaaaaaaa.NNN (our number put in place of the extension)
				if (dotPosition < 0)
					fileName= this.initialFileName+"."+snr;
				else
					fileName= this.initialFileName.substring(0, this.dotPosition)+"."+snr;
				break;
			// A name ending in '.' gets no extra dot: "file." becomes "file.001".
			case 2:
				// for UNIX & various: aaaaaaaa.bb becomes aaaaaaaa.bb.NNN (no extra . if name ends with .) 
				if (this.dotPosition == (this.nameLength-1))
					fileName= this.initialFileName+snr;
				else
					fileName= this.initialFileName+"."+snr;
				break;
			// Example: "setup.log" becomes "setup001.log".
			case 3:
				// for RedHat: aaaaaaaa.bb becomes aaaaaaaaNNN.bb
				if (this.dotPosition < 0)
					fileName= this.initialFileName+snr; // no extension ?
				else
					fileName= this.initialFileName.substring(0, this.dotPosition)
						+snr+"."+this.initialFileName.substring(this.dotPosition+1);
				break;
		}
		
		// alg is always 1..3 after construction, so fileName is set.
		return fileName;
	}
}
