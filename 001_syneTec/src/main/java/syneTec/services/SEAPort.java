package syneTec.services;

import syneTec.resource.rsPortListEntry;
import syneTec.rsSeaUtility;
import syneTec.rsStorServices;

import torrivo.info.rsFCPort;
import torrivo.info.rsScsiPort;

/**
 * An ESS port with attributes like type, speed, protocol, topology,
 * world wide name and status. This class is used by SEAPhysicalConfigurationService to populate values.
 */

 
public class SEAPort{
	
  private String port;
  private String loc;
  private String type;
  private String speed; 
  private double d_speed;
  private String protocol;
  private String topology;
  private String wwn;
  private String status;
  private int opStatus;
  
  /**
   * Constructor for SEAPort.
 * @param port
 * @param loc
 * @param type
 * @param speed
 * @param protocol
 * @param topology
 * @param wwn
 * @param status
 * @param opStatus
 * @param d_speed
 */
public SEAPort(String port, String loc, String type, String speed, String protocol, 
		String topology, String wwn,String status,int opStatus,double d_speed)
  {
   this.port=port;
   this.loc=loc;
   this.type=type;
   this.speed=speed;
   this.d_speed = d_speed;
   this.protocol=protocol;
   this.topology=topology;
   this.wwn=wwn;
   this.status = status;
   this.opStatus = opStatus;
  }
  
  /**
   * Constructor from an rsPortListEntry
   * @param portinfo
   */
public SEAPort(rsPortListEntry portinfo){
	
	
	// A null entry leaves every field null or zero.
	if(portinfo !=null){
			
	port= rsStorServices.mapPortToId(portinfo.getPort());
    // Location joins bay, adapter slot and port id. For example, bay 1, slot 3, port 0 gives
    // "B1A3P0".
    loc="B"+portinfo.getPort().adapter().owner().bayNumber() +"A"+ portinfo.getPort().adapter().slot()+"P"+portinfo.getPort().portId();
    
    // These defaults give types not handled below a speed of 0 and a non-null wwn. Type and
    // protocol stay null for them.
    speed="0";
    d_speed = 0;
    wwn="";
	   
    
    // port type: 1 ESCON, 2 FIBRE, 3 SCSI
    switch(portinfo.getPortType()){
    
    case 3 :
    	    this.speed = "40MB";
    	    this.d_speed = 40*1024*1024;
		    protocol="SCSI";
		    type="SCSI";
    		break;
    
    case 2 :
    	
    	    type="FIBRE";
    	    if(portinfo.isModel800()){
    	     speed = "2Gb";
    	     // 2.0 keeps the product in double arithmetic. As an int, 2*1024*1024*1024 would be
    	     // 2,147,483,648, past Integer.MAX_VALUE, and would wrap to a negative number. The 1Gb
    	     // value, 1,073,741,824, still fits in an int.
    	     d_speed = 2.0*1024*1024*1024;
    	    }
    	    else {
    	    	speed = "1Gb";
    	    	d_speed = 1*1024*1024*1024;
    	    }
    	     
            // Port type 2 must come with an rsFCPort, otherwise this cast throws
            // ClassCastException. Protocol codes outside 1 to 3 give an empty string.
            switch(((rsFCPort)portinfo.getPort()).protocol()){
    	    	
            case 1: protocol = "FCP";break;
    	    case 2: protocol = "FICON";break;
    	    case 3: protocol = "FCP_FICON";break;
    	    default: protocol = "";
    	    }
            switch(((rsFCPort)portinfo.getPort()).topology()){
            case 1: topology = "P2P";break;
            case 2: topology = "FCAL";break;
            default: topology = "";
            }
            wwn =((rsFCPort)portinfo.getPort()).wwpn();
    	    break;
    	 
    case 1 :
    		this.speed = "20MB";
    		this.d_speed = 20*1024*1024;
        	protocol="ESCON";	
        	type="ESCON";
        	break;
        
    default :
            break;   		
    }
    	    
    		switch(portinfo.getPort().status()){
	
       case 1 :
    	    status = rsSeaUtility.getMsg("PO_AVAIL");
    	    
    	    // An available port is reported as unconfigured when a SCSI port has no bus
    	    // configuration, or when a fibre port has topology or protocol 0. ESCON ports keep the
    	    // available status.
    	    if(( portinfo.getPortType() == 3 && ((rsScsiPort)portinfo.getPort()).busConfig() == null ) || 
    	    	( portinfo.getPortType() == 2 &&(((rsFCPort)portinfo.getPort()).topology() == 0 || 
    	    	((rsFCPort)portinfo.getPort()).protocol() == 0)))
    	    	
    	    	status = rsSeaUtility.getMsg("PO_UNCONF" ) ;
    	    
    		
		    break;
		
		// Status 2 falls through to case 6, so both codes are reported as failed.
		case 2 :
		
		case 6 :
			status = rsSeaUtility.getMsg("PO_FAILD"); 
		    break;
		    
		case 4 :
				status = rsSeaUtility.getMsg("PO_QUISC");
		    break;
		    
		default :
				status = rsSeaUtility.getMsg("PO_UNKNWN");
	}
	    	
	    
	    
        // The raw status code is kept alongside the message text.
        opStatus = portinfo.getPort().status();
	}// end if of null of rsPortListEntry
  }// end of constructor

//################# get methods ###########################

   /**
    *  Returns Port.
    * @return Port
    */
public String getPort(){
	return port;
}
   /**
    * Returns Location of Port.
    * @return location
    */
public String getLoc(){
	return loc;
}
   /**
    *  Returns Port Type.
    * @return Port Type
    */
public String getType(){
	return type;
}
   /**
    *  Returns the port speed as text.
    * @return Port Speed
    */
public String getStringSpeed(){
	 return speed;
}
   /**
   *  Returns the port speed.
   * @return Port Speed
   */
public double getPortSpeed(){
    return d_speed;
}
   /**
    *  Returns Protocol type
    * @return Protocol type
    */
public String getProtocol(){
	return protocol;
}
   /**
    *  Returns Topology
    * @return Topology
    */
public String getTopology(){
	      return topology;
}
   /**
    *  Returns World wide Name.
    * @return World wide Name.
    */
public String getWwn(){
	     return wwn;
}
   /**
    *  Returns Port Status.
    * @return Port Status
    */
public String getStatus(){
	     return status;
}
   /**
    *  Returns Port Operational Status.
    * @return Port Operational Status
    */
public int getOperationalStatus(){
	     return opStatus;
}
//################# get methods ###########################

public String toString(){
	StringBuffer port_info = new StringBuffer("Port: ");
	
	
	port_info.append(" Porty="+port);
	port_info.append(" Loc ="+loc);
    port_info.append(" Type="+type);
    port_info.append(" Speed="+d_speed);
    port_info.append(" Protocol="+protocol);
    port_info.append(" Topology="+topology);
    port_info.append(" Wwpn ="+wwn);
    port_info.append(" Status="+status);
    
	return port_info.toString();
}

}// end class SEAPort.
