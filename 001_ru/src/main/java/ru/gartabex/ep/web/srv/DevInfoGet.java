/*
 * Queries one printer over SNMP and renders its state as HTML table fragments. The constructor
 * loads the device's stored parameters from the database and points a shared SnmpTarget at its
 * address. checkDev compares the live serial number and MAC address with the stored ones.
 * mainInfo, getAllSupplies, getAllStates and getAllAlerts each walk one Printer MIB table. They
 * work by moving the target's current OID, so calls on one instance must not overlap. The supply
 * and alert methods also read threshold and code-description lookups through JdbcSqlInit.
 */
package ru.gartabex.ep.web.srv;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.valrotro.snmp.beans.SnmpTarget;
import ru.valrotro.snmp.mibs.MibException;
import ru.valrotro.snmp.mibs.MibOperations;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpVar;

public class DevInfoGet
{
	/**
	 * One SNMP session shared by every method; each call changes its current OID, which the table
	 * walks use as their cursor.
	 */
	private SnmpTarget target;
	/**
	 * Stored device parameters keyed "ip", "mac" and "sn"; the address is used here and the other
	 * two are used by checkDev.
	 */
	private Map <String,String>devParam;
	private Map <String,String>alertGroup;
	/**
	 * Maps cover-status codes to the labels that getAllStates shows.
	 */
	private Map <String,String>doorState;
	

	private JdbcSqlInit jdbcSqlInit;
	public DevInfoGet(String idDev,JdbcSqlInit sin)
	{
		try
		{
			jdbcSqlInit=sin;
			// The id arrives as text and must parse as an integer; otherwise the exception is only
			// printed and the target is left unset.
			devParam=sin.getParamForDevInfo(Integer.parseInt(idDev));
			target=new SnmpTarget();
			target.setTargetHost(devParam.get("ip"));
			target.setSnmpVersion(2);
			target.setCommunity("public");
			target.setTimeout(1);
			// The port and MIB path come from two separate BDConfig instances.
			target.setTargetPort(new BDConfig().getSnmpPort());
			target.loadMibs(new BDConfig().getMibPath());
			alertGroup=new HashMap<String,String>();
			doorState=new HashMap<String,String>();
			
			alertGroup.put("12","idDev");
			doorState.put("6","Замок закрыт");doorState.put("4","Крышка закрыта");
						
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}

	}
	public boolean checkDev()
	{
		String sn="";
		target.setObjectID("prtGeneralSerialNumber");
		// A get-next from the column name returns the first instance of the serial number column.
		// If nothing comes back, one more get-next is tried, and values shorter than 3 characters
		// count as empty.
		SnmpVar res=target.snmpGetNextVariable();
		if (res!=null)
		{
			sn=res.getVarObject().toString();
			if (sn.length()<3) sn="";
		}
		else
		{
			res=target.snmpGetNextVariable();
			if (res!=null)
			{
				sn=res.getVarObject().toString();
				if (sn.length()<3) sn="";				
			}
	
		}
		String mac="";
		target.setObjectID("ifPhysAddress");
		res=target.snmpGetNextVariable();
		if (res!=null)
		{
			// The MAC text is read with snmpGet and has its spaces removed. A value under 12
			// characters counts as empty.
			mac=target.snmpGet();
			if (mac.length()<12) mac="";
			else mac=mac.replace(" ","");				
		}
		else
		{			
		    res=target.snmpGetNextVariable();
			 if (res!=null)
			 {
				 mac=target.snmpGet();	
				 mac=mac.replace(" ","");
				 if (mac.length()<12) mac="";
			 }
		}
		
		System.out.println(mac+"=="+devParam.get("mac"));
		System.out.println(sn+"=="+devParam.get("sn"));
		
		
		// Both values must equal the stored ones; an empty live value matches only an empty stored
		// value.
		if (mac.equals(devParam.get("mac")) && sn.equals(devParam.get("sn")) ) return true;
		
		return false;
	}

	public String mainInfo() throws MibException, IOException
	{
		try
		{
			String mainMib="sysDescr";
			target.setObjectID(mainMib);
			// Any failure returns the exception message in place of the description, so the caller
			// always gets a string.
			return target.snmpGetNext();
		}
		catch(Exception ex)
		{
			return ex.getMessage();
		}
	}

	public String getAllSupplies() throws MibException, IOException, ClassNotFoundException, SQLException
	{
		// Rows whose level percentage falls below this database threshold get the minLev row
		// class.
		int minLevel=jdbcSqlInit.getParam("alertSupp");
		Map refAl=jdbcSqlInit.getCodeDescr("PrtMarkerSuppliesType");
		
		String mainMib="prtMarkerSuppliesMarkerIndex";
		target.setObjectID(mainMib);
		String indexOid="";			
		MibOperations mibOps = target.getMibOperations();
		SnmpOID rootoid=mibOps.getSnmpOID(mainMib);
		Date dt=new Date();
		SimpleDateFormat sdfDate=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTime=new SimpleDateFormat("HH:mm:ss");
		// Taken once per call, so every row of this table shows the same hidden timestamp.
		String dateGet=sdfDate.format(dt)+"&nbsp;"+sdfTime.format(dt);
		boolean stOid=false;
		if 	(target.snmpGetNextVariable()!=null) stOid=true;
		String rowForRet="";
		String forRet="<div><table class='currentSupp'><thead><b>Расходные и ресурсные материалы</b></thead>";		
		
		
		// Walks the supplies table: the loop runs while get-next still lands inside the
		// marker-index column and the last step returned data.
		while (SnmpTarget.isInSubTree(rootoid,target.getSnmpOIDList()[0])&stOid)
		{
			rowForRet="";
			
			String thisOid=target.getObjectID();
			// The row index is the text after the column name; for example
			// "prtMarkerSuppliesMarkerIndex.1.3" gives ".1.3", which is appended to the other
			// column names.
			indexOid=thisOid.split(mainMib)[1];

			target.setObjectID("prtMarkerSuppliesDescription"+indexOid);
			SnmpVar desc=target.snmpGetVariable();
			if (desc!=null)
			{
				String sn=this.getSN(desc.toValue()+"");
							
			
				target.setObjectID("prtMarkerSuppliesType"+indexOid);
				SnmpVar typeSupp=target.snmpGetVariable();
				if (typeSupp!=null)
				{
					target.setObjectID("prtMarkerSuppliesColorantIndex"+indexOid);
					SnmpVar colorIndexSupp=target.snmpGetVariable();
					if(colorIndexSupp!=null)
					{
						String colorSupp1="";
						if ((int)colorIndexSupp.toValue()!=0)
						{		
							// A non-zero colorant index is looked up first under instance 1, then
							// under the index repeated twice. If both reads fail, the row is
							// skipped.
							target.setObjectID("prtMarkerColorantValue.1."+colorIndexSupp.toValue());
							SnmpVar colorSupp=target.snmpGetVariable();
							
							if (colorSupp==null)
							{
								target.setObjectID("prtMarkerColorantValue."+colorIndexSupp.toValue()+"."+colorIndexSupp.toValue());
								colorSupp=target.snmpGetVariable();
								if (colorSupp==null) { stOid=nextRow(thisOid); continue; }
								
								
							}
							colorSupp1=""+colorSupp;
						}						
						
						rowForRet+="<td class='type'>"+refAl.get(typeSupp.toValue().toString())+"</td>";						
						rowForRet+="<td class='color'>"+colorSupp1+"</td>";	

						double suppLev=getSuppliesLevel(indexOid);
						
						// -1000 is getSuppliesLevel's marker for an unreadable level, and such
						// rows are dropped.
						if (suppLev==-1000) { stOid=nextRow(thisOid); continue; }
						rowForRet+="<td class='val'>"+suppLev+"%</td>";
			
												
						rowForRet+="<td class='desc' style='display: none;'>"+JdbcSqlInit.escapeHtml((String)desc.getVarObject()) +"</td>";		


						rowForRet+="<td class='sn'>"+sn +"</td>";						
						
						// The lookups above moved the cursor, so it is reset to this row and
						// advanced to the next one before the loop test.
						target.setObjectID(thisOid);
						target.snmpGetNextVariable();					
						
						if (suppLev<minLevel) rowForRet="<tr class='minLev'><td class='date_time' style='display: none;'>"+dateGet +"</td>"+rowForRet+"</tr>";	
						else rowForRet="<tr><td class='date_time' style='display: none;'>"+dateGet +"</td>"+rowForRet+"</tr>";
						forRet+=rowForRet;
						
					}
					else { stOid=nextRow(thisOid); continue; }

				}
				else { stOid=nextRow(thisOid); continue; }
			}
			else { stOid=nextRow(thisOid); continue; }
		}				
		forRet=forRet+"</table></div>";
		return forRet;
	}

	/**
	 * Resets the cursor to the given row and steps past it. It returns false when the step returns
	 * nothing, which ends the walk.
	 */
	private boolean nextRow(String oid)
	{
		target.setObjectID(oid);
		return target.snmpGetNextVariable()!=null;
	}

	/**
	 * Takes a trailing run of 6 to 24 letters or digits as the serial number, but only if the run
	 * contains a digit. For example, "Black Toner CE410A" gives "CE410A", while "Black Toner"
	 * gives "" because "TONER" is only 5 characters.
	 */
	private String getSN(String disc)
	{
		disc=disc.toUpperCase();
		Pattern p = Pattern.compile("([A-Z0-9]{6,24})$");
		Matcher m = p.matcher(disc);
		
		if(m.find())
		{			
			Pattern p1 = Pattern.compile("[0-9]+");
			Matcher m1 = p1.matcher(m.group(1));
			if(m1.find()) return m.group(1);
		}
		return "";
	}

	/**
	 * Returns the level as a whole-number percentage of maximum capacity, or -1000 when the level
	 * is missing, not an INTEGER, or any read or parse throws. For example, level 450 and capacity
	 * 1000 give 45.0.
	 */
	private double getSuppliesLevel(String ind) throws MibException, IOException
	{

		double lev;
		double levMax;
		
		int st;
		try
		{
			target.setObjectID("prtMarkerSuppliesLevel"+ind);
			SnmpVar levelVal=target.snmpGetVariable();
			if (levelVal!=null& levelVal.getTypeString().equals("INTEGER"))
			{
				lev=Integer.parseInt(levelVal.toString());
	
				target.setObjectID("prtMarkerSuppliesMaxCapacity"+ind);
				SnmpVar levelMax=target.snmpGetVariable();
										
				if (levelVal.getTypeString().equals("INTEGER"))
				{
					levMax=Integer.parseInt(levelMax.toString());
					
					double stat=lev/levMax;
					stat=stat*100;
					 // Rounding to an int and back to double drops the fraction, so 33.33 becomes
					 // 33.0.
					 st=(int) Math.round(stat);
					stat=st;
					return stat;
				}
	
				return -1000;
	
			}
			else 
			{
				return -1000;	
			}

		}
		catch(Exception e)
		{
			return -1000;
		}
		
		
		
	}
	/**
	 * Walks the cover table the same way as the supplies walk. Each cover gives a row with its
	 * description, decoded from raw bytes as UTF-8 and HTML-escaped, and its status label.
	 */
	public String getAllStates() throws UnsupportedEncodingException
	{
		String mainMib="prtCoverDescription";
		String thisOid="";
		target.setObjectID(mainMib);
		String indexOid="";			
		MibOperations mibOps = target.getMibOperations();
		SnmpOID rootoid=mibOps.getSnmpOID(mainMib);
		
		boolean stOid=false;
		if 	(target.snmpGetNextVariable()!=null) stOid=true;

		Date dt=new Date();
		SimpleDateFormat sdfDate=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTime=new SimpleDateFormat("HH:mm:ss");
		String dateGet=sdfDate.format(dt)+"&nbsp;"+sdfTime.format(dt);
		String forRet="";
		while (SnmpTarget.isInSubTree(rootoid,target.getSnmpOIDList()[0])&stOid)
		{					
			thisOid=target.getObjectID();
			indexOid=thisOid.split(mainMib)[1];			

			target.setObjectID(thisOid);
			
			SnmpVar unit=target.snmpGetVariable();
			String unitName="";
			if (unit!=null)
			{
				unitName=JdbcSqlInit.escapeHtml(new String(unit.toBytes(),"UTF-8"));
				
				forRet+="<tr><td class='date_time' style='display: none;'>"+dateGet +"</td><td>"+unitName+"</td>";

				target.setObjectID("prtCoverStatus"+indexOid);
				SnmpVar state=target.snmpGetVariable();
				forRet+="<td>"+(state==null?"":doorState.get(state.toValue().toString()))+"</td></tr>";
		
				// Reading prtCoverStatus moved the cursor, so it is reset to this cover before
				// stepping on.
				target.setObjectID(thisOid);
				target.snmpGetNextVariable();
			}
			else { stOid=nextRow(thisOid); continue; }
		}
		// The heading and table wrapper are added after the loop, so a device with no covers still
		// returns an empty table.
		forRet="<div><table class='currentKeyLock'><thead><b>Состояния датчиков</b></thead>"+forRet+"</table></div>";		
		
		return forRet;
	}

	/**
	 * Walks the alert table and builds one row per alert. The row holds the alert time, the
	 * description, and the code and group texts from database lookups, plus a hidden
	 * training-level cell. A row is skipped if any of its values is missing.
	 */
	public String getAllAlerts() throws SQLException, ClassNotFoundException, UnsupportedEncodingException
	{
		String mainMib="prtAlertDescription";
		
		Map <String,String>alertCodeRef=jdbcSqlInit.getCodeDescr("PrtAlertCode");
		Map <String,String>alertGroupRef=jdbcSqlInit.getCodeDescr("prtAlertGroup");
		Map <String,String>alertLevelRef=jdbcSqlInit.getCodeDescr("prtAlertTrainingLevel");	
		String thisOid="";
		target.setObjectID(mainMib);
		String indexOid="";			
		MibOperations mibOps = target.getMibOperations();
		SnmpOID rootoid=mibOps.getSnmpOID(mainMib);		

		boolean stOid=false;
		if 	(target.snmpGetNextVariable()!=null) stOid=true;
		String line="";
		String forRet="";
		while (SnmpTarget.isInSubTree(rootoid,target.getSnmpOIDList()[0])&stOid)
		{				
			thisOid=target.getObjectID();
			indexOid=thisOid.split(mainMib)[1];			

			target.setObjectID(thisOid);
			
			String alertDescr="";
			
			SnmpVar descr=target.snmpGetVariable();
			if (descr==null) { stOid=nextRow(thisOid); continue; }

			alertDescr=JdbcSqlInit.escapeHtml(new String(descr.toBytes(),"UTF-8"));
			line="<td>"+alertDescr+"</td>";


			target.setObjectID("prtAlertCode"+indexOid);
			SnmpVar code=target.snmpGetVariable();
			if (code==null) { stOid=nextRow(thisOid); continue; }
			line+="<td>"+alertCodeRef.get(code.toValue().toString())+"</td>";

			target.setObjectID("prtAlertGroup"+indexOid);
			SnmpVar gruop=target.snmpGetVariable();
			if (gruop==null) { stOid=nextRow(thisOid); continue; }
			line+="<td>"+alertGroupRef.get(gruop.toValue().toString())+"</td>";

			target.setObjectID("prtAlertTrainingLevel"+indexOid);
			SnmpVar alertLevel=target.snmpGetVariable();
			if (alertLevel==null) { stOid=nextRow(thisOid); continue; }					
			line+="<td style='display: none;'>"+alertLevelRef.get(alertLevel.toValue().toString())+"</td>";

			target.setObjectID("prtAlertTime"+indexOid);
			SnmpVar time=target.snmpGetVariable();
			if (time==null) { stOid=nextRow(thisOid); continue; }

			target.setObjectID("sysUpTime");
			// sysUpTime is a scalar, so a get-next from the name returns its single instance; this
			// also moves the cursor, which is reset at the end of the row.
			SnmpVar upTime=target.snmpGetNextVariable();
			if (upTime==null) { stOid=nextRow(thisOid); continue; }
						
			Date dts=new Date();
			long timeStamp=dts.getTime()/1000;
			int upTimeVal=Integer.parseInt(upTime.toValue().toString());
			// Alert times are in hundredths of a second since boot. Boot time is now minus uptime,
			// and the alert time is added to it. For example, now 1,000,000 s, uptime 360000 and
			// alert time 120000 give boot 996,400 s and alert 997,600 s.
			long timeStart=timeStamp-(upTimeVal/100);
			long timeAlert=timeStart+((long)time.toValue()/100);
			Date date = new Date(timeAlert*1000L); // *1000 is to convert seconds to milliseconds
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formattedDate = sdf.format(date);
						
			forRet+="<tr><td class='date_time'>"+formattedDate+"</td><td>"+line+"</td></tr>";
			target.setObjectID(thisOid);
			target.snmpGetNextVariable();
		}
		
		forRet="<div><table class='currentAlert'><thead><b>Сервисные сообщения</b></thead>"+forRet+"</table></div>";	
		return forRet;
	}

}
