/*
 * Builds a flat summary of one storage server from a server list entry: its identifiers, the
 * model, one IP address per cluster, the code level, summed cache, NVS and PS amounts, and the
 * rack count. All work happens once in the constructor. The getters and toString only read the
 * stored fields. If the entry holds no server, every field keeps its default: null strings, zero
 * counts and a null ips array.
 */
package syneTec.services;

import syneTec.resource.rsServerListEntry;

import torrivo.info.rsClusterProcessor;

public class SEAServer {

    private String server;
    private String model;
    private String mfg;
    private String wwn;
    private String codeEC;
    private int cache;
    private int nvs;
    private int ps;
    private String mtms;
    private String type;
    private int racks;
    private String[] ips;

    public SEAServer(rsServerListEntry svr) {
	if (svr.getServer() != null) {
	    // The server id is the machine type, a dot, and the serial number from its fifth character
	    // on. For example, type "2105" with serial "ABCD12345" gives "2105.12345". A serial
	    // shorter than four characters throws StringIndexOutOfBoundsException.
	    server = new StringBuffer().append(svr.getServer().vpd().
		    machineType()).append(".").append(
		    svr.getServer().vpd().serialNumber().substring(4)).
		    toString();
	    type = svr.getServer().vpd().machineType();
	    mtms = new StringBuffer().append(svr.getServer().vpd().
		    machineType()).append(".").append(
		    svr.getServer().vpd().modelNumber()).toString();
	    // This checks the processor card count of cluster index 1, not cluster 0. Two or fewer
	    // cards fix the model at "750"; otherwise the VPD model number is used.
	    if (svr.getServer().cluster(1).numberOfProcCards() <= 2) {
		model = String.valueOf(750);
	    } else {
		model = svr.getServer().vpd().modelNumber();
	    }
	    int length = svr.getServer().numberOfClusters();
	    ips = new String[length];
	    for (int i = 0; (i < length); i++) {
		ips[i] = svr.getServer().
			cluster(i).tcpipConfig().ipAddress();
	    }

	    // The manufacturer is the first three characters of the serial number.
	    mfg = svr.getServer().vpd().serialNumber().substring(0, 3);
	    wwn = svr.getServer().vpd().wwnn();
	    rsClusterProcessor cpu = svr.getServer().cluster(0);
	    if (cpu != null) {
		// The loop walks from the last LIC down to index 0 and overwrites codeEC on each match
		// with source 0, so the lowest-indexed match wins. With no match, codeEC stays null.
		for (int i = cpu.numberOfLICs() - 1; i >= 0; i--) {
		    if (cpu.licLevel(i).source() == 0) {
			codeEC = cpu.licLevel(i).version();
		    }
		}
	    }
	    // Only positive per-cluster amounts are added, so a zero or negative reading from one
	    // cluster never lowers the totals.
	    for (int i = (svr.getServer().numberOfClusters() - 1);
		    i >= 0; i--) {
		if (svr.getServer().cluster(i).amountOfRAM() > 0) {
		    cache += svr.getServer().cluster(i).amountOfRAM();
		}
		if (svr.getServer().cluster(i).amountOfNVS() > 0) {
		    nvs += svr.getServer().cluster(i).amountOfNVS();
		}
		if (svr.getServer().cluster(i).amountOfPS() > 0) {
		    ps += svr.getServer().cluster(i).amountOfPS();
		}
	    }
	    racks = svr.getServer().numberOfRacks();
	}
    }

    public String toString() {
	StringBuffer b = new StringBuffer("Server: ");
	b.append((new StringBuffer(" Server =")).append(server).toString());
	b.append((new StringBuffer(" Model =")).append(model).toString());
	// The null check covers servers built from an entry with no server. PS, type, MTMS and
	// manufacturer are not printed.
	for (int i = 0; ips != null && i < ips.length; i++) {
	    b.append((new StringBuffer(" ")).append(i).append(": ").
		    append(ips[i]).toString());
	}
	b.append((new StringBuffer(" Wwn =")).append(wwn).toString());
	b.append((new StringBuffer(" CodeEC=")).append(codeEC).toString());
	b.append((new StringBuffer(" Cache =")).append(cache).toString());
	b.append((new StringBuffer(" NVS=")).append(nvs).toString());

	b.append((new StringBuffer(" Racks =")).append(racks).toString());
	String str = b.toString();
	return str;
    }

    public String getServer() {
	return server;
    }

    public String getMtms() {
	return mtms;
    }

    public String getModel() {
	return model;
    }

    public String getType() {
	return type;
    }

    public String getWwn() {
	return wwn;
    }

    public String getCodeEC() {
	return codeEC;
    }

    public int getCache() {
	return cache;
    }

    public int getNVS() {
	return nvs;
    }

    public int getPS() {
	return ps;
    }

    public int getRacks() {
	return racks;
    }

    /**
     * Returns the internal array itself, so a change made by the caller alters this object.
     */
    public String[] getIps() {
	return ips;
    }
}
