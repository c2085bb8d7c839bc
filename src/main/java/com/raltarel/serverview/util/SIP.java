/*
 * Wraps an XML command element named CMD and reads and writes its parts. Header fields are kept as
 * hexadecimal attributes (OC, OE, OI, CA, MID), an optional STATUS child holds a hex status
 * number, and an optional DATA child holds the payload. The payload is kept either as plain text
 * typed xsd::string or as a hex-digit string of two digits per byte with a hex Len attribute.
 * Setters build that form through initData and the hex helpers, and getters decode it back from
 * the Type and Len attributes. The fields m_Data and m_Status cache the DATA and STATUS children
 * of m_Xml, so SetXmlString rescans them after each parse, and the clear methods remove the child
 * and null the field together.
 */
package com.raltarel.serverview.util;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import nanoxml.XMLElement;

/**
 * Copies are made by serializing this object's XML and reparsing it into a fresh root, not by
 * sharing elements.
 */
public class SIP implements Cloneable
{
	/**
	 * Status codes compared in Success; a missing STATUS child reads as
	 * CM_STAT_CMD_HEADER_INCOMPLETE, which is not among the successful codes.
	 */
	static final int CM_STAT_SUCCESS                = 0x00;
	static final int CM_STAT_EXEC_FAILED            = 0x06;
	static final int CM_STAT_NO_MORE_REPLIES        = 0x0C;
	static final int CM_STAT_MORE_REPLIES_FOLLOWING = 0x15;
	static final int CM_STAT_CMD_HEADER_INCOMPLETE  = 0x17;
	static final int CM_STAT_EVENT_MESSAGE          = 0xFF;
	
	/**
	 * Root CMD element; DATA and STATUS hang below it.
	 */
	private XMLElement m_Xml;
	/**
	 * Cached DATA child of m_Xml, or null when there is no payload; the data setters go through
	 * initData, which creates it on demand.
	 */
	private XMLElement m_Data;
	/**
	 * Cached STATUS child, or null until SetStatus creates it.
	 */
	private XMLElement m_Status;

	/**
	 * Values written to and read from the DATA element's Type attribute; an absent Type reads as
	 * XML_DATATYPE_BINARY in GetDataType.
	 */
	final String XML_DATATYPE_STRING     = "xsd::string";
	final String XML_DATATYPE_BINARY     = "xsd::hexBinary";
	final String XML_DATATYPE_BYTE       = "xsd::unsignedByte";
	final String XML_DATATYPE_WORD       = "xsd::unsignedShort";
	final String XML_DATATYPE_DWORD      = "xsd::unsignedInt";
	final String XML_DATATYPE_QWORD      = "xsd::unsignedLong";
	final String XML_DATATYPE_BASE64BINARY = "xsd::base64Binary";

	public SIP()
	{
		init();
	}

	/**
	 * Copies by round-tripping the source through its XML text; a parse failure propagates to the
	 * caller.
	 */
	public SIP(SIP source) throws Exception
	{
		init();
		SetXmlString(source.GetXmlString());
	}

	/**
	 * Parses an XML string; the root must be named CMD or an Exception is thrown.
	 */
	public SIP(String xmlStr) throws Exception
	{
		m_Xml = newElement();
		SetXmlString(xmlStr);
	}

	/**
	 * Opcode constructors route through SetCmd, which builds a fresh CMD root; a zero extension or
	 * object id is left out of the attributes.
	 */
	public SIP(int nOpCode)
	{
		SetCmd(nOpCode, 0, 0);
	}
	
	public SIP(int nOpCode, int nOpCodeExt)
	{
		SetCmd(nOpCode, nOpCodeExt, 0);
	}
	
	public SIP(int nOpCode, int nOpCodeExt, int nObjectId)
	{
		SetCmd(nOpCode, nOpCodeExt, nObjectId);
	}
	
	public SIP(int nOpCode, int nOpCodeExt, int nObjectId, int nCabinet)
	{
		SetCmd(nOpCode, nOpCodeExt, nObjectId, nCabinet);
	}

	/**
	 * Shallow-clones, then gives the copy a fresh root and reparses this object's XML, so the copy
	 * gets its own element tree and cached children. A parse failure is swallowed and the copy is
	 * still returned.
	 */
	public SIP clone()
	{
		try
		{
			SIP copy = (SIP)super.clone();
			try
			{
				copy.init();
				copy.SetXmlString(GetXmlString());
			}
			catch(Exception ex)
			{
			}
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			throw new InternalError("Clone SIP failed!");
		}
	}

	/**
	 * Copies the source's XML into this object; if parsing fails, the object is reset to an empty
	 * CMD root instead of throwing.
	 */
	public SIP Set(SIP source)
	{
		try
		{
			SetXmlString(source.GetXmlString());
		}
		catch(Exception ex)
		{
			init();
		}

		return this;
	}

	/**
	 * Parses into the existing root and rejects any root not named CMD. The DATA and STATUS caches
	 * are cleared and refilled from the top-level children; if several DATA or STATUS children
	 * exist, the last one seen wins.
	 */
	public final void SetXmlString(String xmlStr) throws Exception
	{
		m_Xml.parseString(xmlStr);
		if (!m_Xml.getName().equals("CMD"))
		{
			throw new Exception("Not an SCCI CMD tag");
		}

		m_Data = null;
		m_Status = null;

		for (Enumeration iter = m_Xml.enumerateChildren(); iter.hasMoreElements(); )
		{
			XMLElement xml = (XMLElement)iter.nextElement();
			if (xml.getName().equals("DATA"))
			{
				m_Data = xml;
			}
			else if (xml.getName().equals("STATUS"))
			{
				m_Status = xml;
			}
		}
	}
	
	/**
	 * Header values are stored as upper-case hex text of at least two digits via hex2String, e.g.
	 * opcode 0xC00 becomes "C00" and 5 becomes "05".
	 */
	public void SetOpCode(int nOpCode)
	{
		setAttributeValue("OC", nOpCode);
	}
	
	public void SetOpCodeExt(int nOpCodeExt)
	{
		setAttributeValue("OE", nOpCodeExt);
	}

	public void SetObjectId(int nObjId)
	{
		setAttributeValue("OI", nObjId);
	}

	public void SetCabinetNr(int nCabinet)
	{
		setAttributeValue("CA", nCabinet);
	}
	
	/**
	 * Zero removes the MID attribute rather than storing it; ModuleId then still reads 0, because
	 * an absent attribute defaults to 0.
	 */
	public void SetModuleId(int nMid)
	{
		if (nMid != 0)
		{
			setAttributeValue("MID", nMid);
		}
		else
		{
			m_Xml.removeAttribute("MID");
		}
	}

	/**
	 * Starts a new CMD root before writing the header, so earlier header attributes are dropped.
	 * OC is always written; OE and OI only when non-zero, and their getters return 0 when absent.
	 */
	public final void SetCmd(int nOpCode, int nOpCodeExt, int nObjId)
	{
		init();
		SetOpCode(nOpCode);
		if (nOpCodeExt != 0)
		{
			SetOpCodeExt(nOpCodeExt);
		}
		if (nObjId != 0)
		{
			SetObjectId(nObjId);
		}
	}

	/**
	 * Unlike the extension and object id, the cabinet number is written even when it is zero.
	 */
	public final void SetCmd(int nOpCode, int nOpCodeExt, int nObjId, int nCabinet)
	{
		SetCmd(nOpCode, nOpCodeExt, nObjId);
		SetCabinetNr(nCabinet);
	}

	/**
	 * Numeric setters store the value as little-endian hex bytes with no Type attribute, e.g.
	 * SetDataWord(0x1234) stores "3412" with Len=2; the byte and word variants mask off higher
	 * bits first.
	 */
	public void SetDataByte(int nData)
	{
		initBinaryData(nData & 0xFF, 1);
	}

	public void SetDataWord(int nData)
	{
		initBinaryData(nData & 0xFFFF, 2);
	}

	public void SetDataDWord(int nData)
	{
		initBinaryData(nData, 4);
	}

	/**
	 * Printable ASCII text is stored verbatim with Type xsd::string and no Len. Anything else is
	 * stored as UTF-8 hex binary, e.g. a five-character word containing one two-byte UTF-8
	 * character becomes 6 bytes, Len=6 and 12 hex digits.
	 */
	public void SetDataString(String strData)
	{
		if(isAsciiString(strData))
		{
			initData(XML_DATATYPE_STRING, strData);
		}
		else
		{
			String strDataStream = StringToAsciiStream(strData);

			initData(strDataStream.length() / 2);
			m_Data.setContent(strDataStream);
		}
	}
	
	/**
	 * Plain-text form is kept only when the existing payload is already xsd::string and the new
	 * text is printable ASCII. Otherwise the current payload is turned into bytes through
	 * DataStream and re-encoded as hex, then the UTF-8 hex of the new text is appended; Len is the
	 * hex digit count halved. With no DATA child yet, GetDataType is empty, so the first append
	 * always produces hex binary, e.g. "Hello world" gives Len=b.
	 */
	public void AppendDataString(String strData)
	{
		if(XML_DATATYPE_STRING.equals(GetDataType()) && isAsciiString(strData))
		{
			StringBuilder buffer = new StringBuilder(m_Data.getContent());
			buffer.append(strData);
			
			initData(XML_DATATYPE_STRING, buffer.toString());
		}
		else
		{
			StringBuilder buffer = new StringBuilder(ByteStreamToAscii(DataStream()));
			buffer.append(StringToAsciiStream(strData));

			initData(buffer.length() / 2);
			m_Data.setContent(buffer.toString());
		}
	}

	/**
	 * The new Len is the old Length plus the appended byte count, e.g. a 4-byte DWord plus 3 bytes
	 * gives Len=7.
	 */
	public void AppendDataStream(byte[] nData)
	{
		int oldlenth = Length();
		
		StringBuilder buffer = new StringBuilder(ByteStreamToAscii(DataStream()));
		buffer.append(ByteStreamToAscii(nData));
		
		initData(oldlenth + nData.length);
		m_Data.setContent(buffer.toString());
	}

	public void SetDataStream(byte[] nData)
	{
		initData(nData.length);
		m_Data.setContent(ByteStreamToAscii(nData));
	}


	/**
	 * Each char contributes only its low 8 bits.
	 */
	public void SetDataStream(char[] nData)
	{
		initData(nData.length);
		m_Data.setContent(charStreamToAscii(nData));
	}
	
	/**
	 * Each int contributes its lowest byte; the word and dword variants below write 2 or 4
	 * little-endian bytes per value, e.g. 0x1234 as a word becomes "3412".
	 */
	public void SetDataStream(int[] nData)
	{
		initData(nData.length);
		m_Data.setContent(intStreamToAscii(nData, 1));
	}

	public void SetDataWordStream(int[] nData)
	{
		initData(nData.length * 2);
		m_Data.setContent(intStreamToAscii(nData, 2));
	}

	public void SetDataDWordStream(int[] nData)
	{
		initData(nData.length * 4);
		m_Data.setContent(intStreamToAscii(nData, 4));
	}

	public void SetNullData()
	{
		ClearData();
	}

	/**
	 * Removes the DATA child and drops the cache together, so later setters create a new one.
	 */
	public void ClearData()
	{
		m_Xml.removeChild(m_Data);
		m_Data = null;
	}

	/**
	 * Writes the status as unpadded lower-case hex, e.g. 0x15 becomes "15" and 0xFF becomes "ff";
	 * Status parses either case back.
	 */
	public void SetStatus(int nStatus)
	{
		if (m_Status == null)
		{
			m_Status = newElement("STATUS");
			m_Xml.addChild(m_Status);
		}

		m_Status.setContent(Integer.toHexString(nStatus));
	}
	
	public void ClearStatus()
	{
		m_Xml.removeChild(m_Status);
		m_Status = null;
	}

	public String toString()
	{        	
		return m_Xml.toString();
	}

	public String GetXmlString()
	{
		return toString();
	}

	/**
	 * Absent header attributes read as 0, because getAttributeHexValue supplies 0 as the default.
	 */
	public int OpCode()
	{
		return getAttributeHexValue("OC");
	}
	
	public int OpCodeExt()
	{
		return getAttributeHexValue("OE");
	}

	public int ObjectId()
	{
		return getAttributeHexValue("OI");
	}

	public int CabinetNr()
	{
		return getAttributeHexValue("CA");
	}

	public int ModuleId()
	{
		return getAttributeHexValue("MID");
	}

	public int Status()
	{
		// Status is returned in Hex-String
		if (m_Status != null)
		{
			return string2Hex(m_Status.getContent()); 
		}

		return CM_STAT_CMD_HEADER_INCOMPLETE;
	}

	/**
	 * Four status codes count as success; every other value, including the missing-STATUS default,
	 * is a failure. HasData and its variants depend on this check.
	 */
	public boolean Success()
	{
		int nStatus = Status();

		return	(CM_STAT_SUCCESS                == nStatus ||
				 CM_STAT_NO_MORE_REPLIES        == nStatus ||
				 CM_STAT_MORE_REPLIES_FOLLOWING == nStatus ||
				 CM_STAT_EVENT_MESSAGE          == nStatus);
	}

	/**
	 * Returns an empty string when there is no DATA child, and xsd::hexBinary when DATA exists but
	 * has no Type attribute.
	 */
	public String GetDataType()
	{
		String DataType = "";

		if (m_Data != null)
		{
			DataType = (String)m_Data.getAttribute("Type", "");

			if (DataType.length() == 0)
			{
				DataType = XML_DATATYPE_BINARY;
			}
		}

		return DataType;
	}

	/**
	 * Prefers the hex Len attribute, e.g. Len="19" gives 25. Without it, the width comes from the
	 * numeric type names, or from the character count for plain strings; any other type yields 0.
	 */
	public int Length()
	{
		int nLen = 0;

		if (m_Data != null)
		{
			String strLen = m_Data.getAttribute("Len", "").toString();

			if (strLen.length() != 0)
			{
				nLen = string2Hex(strLen); 
			}
			else
			{
				String strType = GetDataType();

				if (strType.equalsIgnoreCase(XML_DATATYPE_BYTE))
				{
					nLen = 1;
				}
				else if (strType.equalsIgnoreCase(XML_DATATYPE_WORD))
				{
					nLen = 2;
				}
				else if (strType.equalsIgnoreCase(XML_DATATYPE_DWORD))
				{
					nLen = 4;
				}
				else if (strType.equalsIgnoreCase(XML_DATATYPE_QWORD))
				{
					nLen = 8;
				}
				else if (strType.equalsIgnoreCase(XML_DATATYPE_STRING))
				{
					nLen = m_Data.getContent().length();
				}
			}
		}

		return nLen;
	}

	/**
	 * Each of these checks requires a successful status before comparing against Length, so a
	 * reply with a payload but no STATUS reports no data.
	 */
	public boolean HasData()
	{
		return Success() && 0 < Length();
	}

	public boolean HasData(int nBytes)
	{
		return Success() && nBytes == Length();
	}

	public boolean HasDataLeast(int nBytesLeast)
	{
		return Success() && nBytesLeast <= Length();
	}

	/**
	 * Typed numeric payloads are parsed as one hex literal. Hex binary of 1, 2 or 4 bytes is read
	 * little-endian by folding bytes from last to first: "78563412" with Len=4 gives 0x12345678.
	 * Strings shorter than four characters fold their char codes the same way, so "AB" gives
	 * 0x4241. Other cases leave 0, asserting only when assertions are enabled.
	 */
	public int DataValue()
	{
		int nData = 0;
		if (m_Data != null)
		{
			String strType = GetDataType();
			String strContent = m_Data.getContent();
			int iLength = strContent.length();

			if( XML_DATATYPE_BYTE.equals(strType)  ||
				XML_DATATYPE_WORD.equals(strType)  || 
				XML_DATATYPE_DWORD.equals(strType) ||
				XML_DATATYPE_QWORD.equals(strType))
			{
				// The cast keeps the low 32 bits, so an unsignedLong wider than an int loses its
				// high half.
				nData = (int)Long.parseUnsignedLong(strContent, 16);
			}
			else if (XML_DATATYPE_BINARY.equals(strType))
			{
    			int nLengthVal = getDataLength();

				if (nLengthVal == 1 || nLengthVal == 2 || nLengthVal == 4)
				{
					int[] nDataStream = AsciiToIntStream(strContent);
					assert(nDataStream.length == nLengthVal) : "Number of data bytes does not match to data length";

					for (int i = nDataStream.length - 1; i >= 0; --i)
					{
						nData = (nData << 8) + nDataStream[i];
					}   				
					
				}
				else
				{
					assert(false) : "Not a numeric value in SIP (hex binary)";
				}
			}
			else if (strType.equalsIgnoreCase(XML_DATATYPE_STRING) && iLength < 4)
			{
			    for(int i = iLength - 1; i >= 0; --i)
			    {
			       	nData = (nData << 8) + Character.valueOf(strContent.charAt(i)).charValue();
			    }
			}
			else
			{
				assert(false) : "Not a numeric value in SIP";
			}
		}
		else
		{
			assert(false) : "No DATA tag available in SIP";
		}

		return nData;
	}

	/**
	 * Same decoding as DataValue, but accumulated in a Long, which also admits 8-byte hex binary
	 * payloads.
	 */
	public Long LongDataValue()
	{
		Long nData = 0L;

		if (m_Data != null)
		{
			String strType = GetDataType();
			String strContent = m_Data.getContent();
			int iLength = strContent.length();

    		if( XML_DATATYPE_BYTE.equals(strType)  ||
				XML_DATATYPE_WORD.equals(strType)  || 
				XML_DATATYPE_DWORD.equals(strType) ||
				XML_DATATYPE_QWORD.equals(strType))
			{
    			nData = Long.parseUnsignedLong(strContent, 16);
			}
			else if (XML_DATATYPE_BINARY.equals(strType))
			{
				int nLengthVal = getDataLength();
	
				if (nLengthVal == 1 || nLengthVal == 2 || nLengthVal == 4 || nLengthVal == 8)
				{
					int[] nDataStream = AsciiToIntStream(strContent);
					assert(nDataStream.length == nLengthVal) : "Number of data bytes does not match to data length";
	
    				for (int i = nDataStream.length - 1; i >= 0; --i)
    				{
    					nData = (nData << 8) + nDataStream[i];
    				}
				}
				else
				{
					assert(false) : "Not a numeric value in SIP (hex binary)";
				}
			}
			else if (strType.equalsIgnoreCase(XML_DATATYPE_STRING) && iLength < 4)
			{
			    for(int i = iLength - 1; i >= 0; --i)
			    {
			       	nData = (nData << 8) + Character.valueOf(strContent.charAt(i)).charValue();
			    }
			}
			else
			{
				assert(false) : "Not a numeric value in SIP";
			}
		}
		else
		{
			assert(false) : "No DATA tag available in SIP";
		}

		return nData;
	}

	/**
	 * Plain strings are returned as stored. Hex binary goes through AsciiStreamToString, which
	 * drops trailing zero bytes and decodes UTF-8. base64Binary is stripped of whitespace and
	 * decoded as UTF-8. A missing DATA child, an empty base64 result or an unmatched type gives an
	 * empty string.
	 */
	public String DataString()
	{
		String strData = "";	    

		if (m_Data != null)
		{
			String strType = GetDataType();

			if( strType.equalsIgnoreCase(XML_DATATYPE_STRING))
			{
				strData = m_Data.getContent();
			}
			else if( strType.equalsIgnoreCase(XML_DATATYPE_BINARY))
			{
				strData = AsciiStreamToString(m_Data.getContent());
			}
			else if( strType.equalsIgnoreCase(XML_DATATYPE_BASE64BINARY))
			{
				byte[] data = decodeLines(m_Data.getContent());
				if(data.length != 0)
				{
					try
					{
						strData = new String(data, "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
					}
				}
			}
			else
			{
				assert(false) : "Not a string value in SIP";
			}
		}

		return strData;
	}

	public byte[] DataStream()
	{
		return DataStream(0);
	}

	/**
	 * Never returns null: there is an empty array when DATA is absent or the type is neither hex
	 * binary nor string. For hex binary the first nSkipBytes bytes are dropped, e.g. 7 bytes with
	 * a skip of 4 leave the last 3, and a skip past the end gives an empty array. String payloads
	 * come back as their UTF-8 bytes, ignoring nSkipBytes.
	 */
	public byte[] DataStream(int nSkipBytes)
	{
		byte[] nbyData = null;	    

		if (m_Data != null)
		{
			String strType = GetDataType();
			String strData = m_Data.getContent();

    		if (strType.equalsIgnoreCase(XML_DATATYPE_BINARY))
			{
				int nLengthVal = getDataLength();

				assert((0 == nLengthVal) || (strData.length() / 2 == nLengthVal)) : "Number of data bytes does not match to data length";

				nbyData = AsciiToByteStream(m_Data.getContent(), nSkipBytes);
			}
			else if( strType.equalsIgnoreCase(XML_DATATYPE_STRING))
			{
				// Skipping of bytes not implemented
				nbyData = StringToByteStream(strData);
			}
			else
			{
				assert(false) : "Not a byte stream value in SIP";
			}
		}

		if(nbyData != null)
		{
			return nbyData;
		}

		return new byte[]{};
	}

	/**
	 * Pairs bytes little-endian, e.g. {0x34, 0x12} gives 0x1234; an odd trailing byte is ignored,
	 * and fewer than 2 bytes give an empty array.
	 */
	public static int[] WordDataStreamToIntArray(byte[] nbyData)
	{
		int[] DataStream = null;
		if(nbyData.length >= 2)
		{
			DataStream = new int[nbyData.length/2];
			for(int i=0; i < nbyData.length/2; ++i) 
			{
				DataStream[i] = ((nbyData[2*i+1] & 0x000000FF) << 8) + (nbyData[2*i] & 0x000000FF); 
			}
		}

		if(DataStream != null)
		{
			return DataStream;
		}

		return new int[]{};
	}

	/**
	 * Groups bytes by four, least significant first, e.g. {0x78, 0x56, 0x34, 0x12} gives
	 * 0x12345678; leftover bytes are ignored, and a top byte of 0x80 or more yields a negative
	 * int.
	 */
	public static int[] DWordDataStreamToIntArray(byte[] nbyData)
	{
		int[] DataStream = null;
		if(nbyData.length >= 4)
		{
			DataStream = new int[nbyData.length/4];
			for(int i=0; i < nbyData.length/4; ++i) 
			{
				DataStream[i] = ((nbyData[4*i+3] & 0x000000FF) << 24) + ((nbyData[4*i+2] & 0x000000FF) << 16) + ((nbyData[4*i+1] & 0x000000FF) << 8) + (nbyData[4*i] & 0x000000FF); 
			}
		}

		if(DataStream != null)
		{
			return DataStream;
		}

		return new int[]{};
	}

	/**
	 * Creates a fresh, empty CMD root.
	 */
	private void init()
	{
		m_Xml = newElement("CMD"); 
	}

	private XMLElement newElement()
	{
		return new XMLElement(new Hashtable(), false, false);
	}

	private XMLElement newElement(String strName)
	{
		XMLElement xml = newElement();
		xml.setName(strName);
		return xml;
	}

	private void initData(int nLength)
	{
		initData("", nLength);
	}

	/**
	 * Creates and attaches DATA on first use. On an existing DATA, an empty type removes Type and
	 * a zero length removes Len, so switching between plain string (Type, no Len) and hex binary
	 * (Len, no Type) leaves no stale attribute. Len is written as lower-case hex, e.g. 11 becomes
	 * "b".
	 */
	private void initData(String strType, int nLength)
	{
		if (m_Data == null)
		{
			m_Data = newElement("DATA");
			m_Xml.addChild(m_Data);
		}
		else
		{
			if (strType.length() == 0)
			{
				m_Data.removeAttribute("Type");
			}

			if (nLength == 0)
			{
				m_Data.removeAttribute("Len");
			}                	
		}

		if (strType.length() > 0)
		{
			m_Data.setAttribute("Type", strType);
		}   

		if (nLength > 0)
		{
			m_Data.setAttribute("Len", Integer.toHexString(nLength));
		}
	}

	/**
	 * Plain-string form: the zero length clears Len, so Length falls back to the content length.
	 */
	private void initData(String strType, String strData)
	{
		initData(strType, 0);
		m_Data.setContent(strData);
	}
	
	/**
	 * Emits nLength bytes least significant first, e.g. 0x12345678 with length 4 gives "78563412".
	 */
	private void initBinaryData(int nValue, int nLength)
	{		
		StringBuilder buffer = new StringBuilder();

		for(int i = 0; i < nLength; ++i)
		{
			buffer.append(String.format("%02X", nValue & 0xFF));			
			nValue >>=8;
		}

		initData(nLength);
		m_Data.setContent(buffer.toString());
	}

	// --- Internal helpers ---

	private int[] AsciiToIntStream(String strData)
	{
		// Parses consecutive two-digit hex pairs; an odd trailing digit is ignored.
		int[] IntStream = new int[strData.length() / 2];
		int iStrPosition = 0;

		for (int iIndex = 0; iIndex < IntStream.length; ++iIndex)
		{
			String strValue = strData.substring(iIndex * 2 + iStrPosition, iIndex * 2 + iStrPosition + 2);
			IntStream[iIndex] = Integer.parseInt(strValue, 16);
		}

		return IntStream;
	}

	/**
	 * Starts nSkipBytes pairs into the string and clamps the count at zero, so an oversized skip
	 * yields an empty array.
	 */
	private byte[] AsciiToByteStream(String strData, int nSkipBytes)
	{
		int nBytes = strData.length() / 2;
		int nOffset = nSkipBytes * 2;
		int nLen = Math.max(nBytes - nSkipBytes, 0);

		byte[] nbyData = new byte[nLen];
		int iStrPosition = 0 + nOffset;

		for (int i = 0; i < nLen; ++i)
		{
			String strPair = strData.substring(iStrPosition, iStrPosition + 2);
		   	nbyData[i] = (byte)Integer.parseInt(strPair, 16);

		   	iStrPosition += 2;
		}

		return nbyData;
	}

	private String StringToAsciiStream(String strData)
	{
		return ByteStreamToAscii(StringToByteStream(strData));
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the catch branch is not reached in
	 * practice.
	 */
	private byte[] StringToByteStream(String strData)
	{
		byte[] nbyData = new byte[]{};

		try
		{
			nbyData = strData.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}

		return nbyData;
	}

	/**
	 * Cuts whole "00" pairs from the end before decoding, e.g. "414200" becomes "4142".
	 */
	private String AsciiStreamToString(String strData)
	{
		// Remove trailing zero bytes
		int nLength = strData.length();

		while(strData.substring(0, nLength).endsWith("00"))
		{
			nLength -= 2;
		}
		
		byte[] nbyData = AsciiToByteStream(strData.substring(0, nLength), 0);
		String strResult = "<<Unsupported encoding>>";

		try
		{
			strResult = new String(nbyData, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}

		return strResult;
	}
	
	/**
	 * Decodes with the platform default charset, unlike the UTF-8 path in DataString.
	 */
	private String base64StreamToString(String strData)
	{
		byte[] nbyData = decode(strData);
		return  new String(nbyData);
	}

	/**
	 * Formatting a byte with %02X prints its unsigned value, so 0xAA becomes "AA" rather than a
	 * sign-extended form.
	 */
	private String ByteStreamToAscii(byte[] nbyData)
	{
		StringBuilder buffer = new StringBuilder();

		for(int i = 0; i < nbyData.length; ++i)
		{
			buffer.append(String.format("%02X", nbyData[i]));
		}

		return buffer.toString();
	}
	
	private String charStreamToAscii(char[] nData)
	{
		StringBuilder buffer = new StringBuilder();

		for(int i = 0; i < nData.length; ++i)
		{
			buffer.append(String.format("%02X", (byte)nData[i]));
		}

		return buffer.toString();
	}

	/**
	 * Writes nBytes little-endian bytes per value and discards any higher bytes.
	 */
	private String intStreamToAscii(int[] IntStream, int nBytes)
	{
		StringBuilder buffer = new StringBuilder();

		for(int i = 0; i < IntStream.length; ++i)
		{
			for(int j = 0, nValue = IntStream[i]; j < nBytes; ++j)
			{
				buffer.append(String.format("%02X", nValue & 0xFF));
				nValue >>=8;    			
			}
		}

		return buffer.toString();
	}

	/**
	 * Reads only the Len attribute and returns 0 when it is missing; unlike Length, it does not
	 * fall back on the type.
	 */
	private int getDataLength()
	{
		int nLengthVal = 0;

		if (m_Data != null)
		{
			String strLengthVal = m_Data.getAttribute("Len", "").toString();

			if (strLengthVal.length() != 0)
			{
				nLengthVal = string2Hex(strLengthVal);
			}
		}

		return nLengthVal;
	}

	/**
	 * The default Integer 0 turns a missing attribute into "0", which parses to 0.
	 */
	private int getAttributeHexValue(String strAttrName)
	{
		return string2Hex(m_Xml.getAttribute(strAttrName, Integer.valueOf(0)).toString()); 
	}

	private void setAttributeValue(String strAttrName, int nValue)
	{
		m_Xml.setAttribute(strAttrName, hex2String(nValue));
	}
	
	/**
	 * Parsing through long lets eight-digit values above 0x7FFFFFFF round-trip: "FFFFFFFF" casts
	 * back to -1.
	 */
	private int string2Hex(String strVal)
	{
		return (int)Long.parseLong(strVal, 16);
	}

	/**
	 * %02X pads to two digits; a negative int prints as its eight-digit two's complement, e.g. -1
	 * as "FFFFFFFF".
	 */
	private String hex2String(int nVal)
	{
		return String.format("%02X", nVal);
	}

	/**
	 * True only if every char lies in 0x20 to 0x7E; control or non-ASCII characters make it false,
	 * and an empty string gives true.
	 */
	private boolean isAsciiString(String s)
	{
		boolean retVal = true;
		for (int i = 0; i < s.length(); ++i)
		{
			char c = s.charAt(i);
			if ((c < 0x20) || 
				(c >= 0x7F))
			{
				retVal= false;
			}
		}
		return retVal;
	}


	/**
	 * The 64 valid Base64 values.
	 */
	private final static char[] encodeTable = new char[64];

	/**
	 * Maps ASCII codes to Base64 values; -1 marks characters outside the alphabet, including '='.
	 */
	private final static byte[] decodeTable = new byte[128];
	
	static
	{
		/* Populate the 64 valid Base64 values.  */
		int i = 0;
		for (char ch = 'A'; ch <= 'Z'; ch++)  encodeTable[i++] = ch;
		for (char ch = 'a'; ch <= 'z'; ch++)  encodeTable[i++] = ch;
		for (char ch = '0'; ch <= '9'; ch++)  encodeTable[i++] = ch;
		encodeTable[i++] = '+';
		encodeTable[i++] = '/';

		/* Precompute decodeTable (which converts from Base64 chars -> binary). */
		for (i = 0; i < decodeTable.length; i++) decodeTable[i] = -1;
		for (i = 0; i < 64; i++)  decodeTable[encodeTable[i]] = (byte)i;
	}

	/**
	 * Decode the specified Base64-encoded String to a byte-array.
	 * No line separators are allowed.  Throws IllegalArgumentException when
	 * presented with a String whose length is not a multiple of 4,
	 * or which contains characters that are not in the Base64 encoding.
	 *
	 * @param s  the String to decode.
	 * @return the decoded bytes, in an array whose length is 3/4 that
	 *         of the input String.
	 */
	public static byte[] decode(String s)
	{
		return decode(s.toCharArray());
	}
	
	public static byte[] decode(char[] s)
	{
		return decode(s, 0, s.length);
	}
	
	/**
	 * Drops space, CR, LF and tab before decoding, so wrapped Base64 text is accepted.
	 */
	public static byte[] decodeLines(String s)
	{
		char[] buf = new char[s.length()];
		int p = 0;
		for (int i=0; i<s.length(); i++ )
		{
			char c = s.charAt(i);
			if (c != ' ' && c != '\r' && c != '\n' && c != '\t')
				buf[p++] = c;
		}
		return decode(buf, 0, p);
	}
	
	/**
	 * Decode the specified Base64-encoded String to a byte-array.
	 * No line separators are allowed.  Throws IllegalArgumentException when
	 * presented with a String whose length is not a multiple of 4,
	 * or which contains characters that are not in the Base64 encoding.
	 *
	 * @param s  the String to decode.
	 * @param o    the offset of the base64 string to decode.
	 * @param l   the length of the base64 string to decode.
	 * @return the decoded bytes, in an array whose length is 3/4 that
	 *         of the input String.
	 */
	public static byte[] decode(char[] s, int o, int l)
	{
		if (l % 4 != 0)
			throw new IllegalArgumentException(
				"Length of Base64 encoded input string is not a multiple of 4.");
		// Trailing '=' padding is trimmed before the output size is computed: 8 characters ending
		// in one '=' give l=7 and len=5.
		while (l > 0 && s[o+l-1] == '=')
			l--;

		int len = (l * 3) / 4;
		byte[] result = new byte[len];
		int i = o;
		int j = 0;
		int lOff = l+o;
		while (i < lOff)
		{
			char ch0 = s[i++];
			char ch1 = s[i++];
			// Missing characters of a final partial group are filled with 'A', which decodes to 0;
			// the j < len checks drop the bytes they would add.
			char ch2 = i < lOff ? s[i++] : 'A';
			char ch3 = i < lOff ? s[i++] : 'A';

			// Checked before indexing, so a char above 127 throws IllegalArgumentException instead
			// of indexing past decodeTable.
			if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127)
				throw new IllegalArgumentException(
				"Illegal character in Base64 encoded data.");

			byte b0 = decodeTable[ch0];
			byte b1 = decodeTable[ch1];
			byte b2 = decodeTable[ch2];
			byte b3 = decodeTable[ch3];

			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
				throw new IllegalArgumentException(
				"Illegal character in Base64 encoded data.");

			// Reassembles 24 bits from four 6-bit values into three bytes.
			int octet0 = (b0 << 2) | (b1 >>> 4);
			int octet1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int octet2 = ((b2 & 3) << 6) | b3;

			result[j++] = (byte) octet0;
			if (j < len)  result[j++] = (byte) octet1;
			if (j < len)  result[j++] = (byte) octet2;
		}

		return result;
	}

	/**
	 * Sample usage.
	 */
	public static void main(String[] args)
	{        
		// SIP.AppendDataString() test console output
		SIP newSIP = new SIP();

		// AppendDataString on a new payload takes the hex-binary route, so "Hello world" is stored
		// as 11 bytes and the second append brings it to 25; substring(13) skips "Hello world, ".
		newSIP.SetCmd(0xC00, 0x608, 0);
		newSIP.AppendDataString("Hello world");

		System.out.println(newSIP.toString());
		newSIP.AppendDataString(", how are you?");
		System.out.println(newSIP.toString());

		String strTest = newSIP.DataString().substring(13);
		System.out.println(strTest);
		System.out.println();

		// Non-ASCII text forces hex binary; substring(7) below skips the first word, the comma and
		// the space.
		newSIP.SetDataString("H\u00e4llo");
		System.out.println(newSIP.toString());
		newSIP.AppendDataString(", wie g\u00e4ht's?");

		System.out.println(newSIP.toString());      	
		System.out.println(newSIP.DataString());

		strTest = newSIP.DataString().substring(7);
		System.out.println(strTest);
		System.out.println();            

		// The four DWord bytes 78 56 34 12 each decode as one character, which substring(4) skips.
		newSIP.SetDataDWord(0x12345678);
		System.out.println(newSIP.toString());
		newSIP.AppendDataString("wie geht's?");

		System.out.println(newSIP.toString());      	
		strTest = newSIP.DataString().substring(4);
		System.out.println(strTest);
		System.out.println();	

		// SIP.AppendDataStream() test console output
		byte[] nInput = new byte[]{(byte)0xAA, (byte)0xBB, (byte)0xCC};

		// Stores bytes 12 43 56 78; after appending three bytes, DataStream(4) prints only AA BB
		// CC.
		newSIP.SetDataDWord(0x78564312);
		System.out.println(newSIP.toString());
		newSIP.AppendDataStream(nInput);

		System.out.println(newSIP.toString());
		byte[] nTest = newSIP.DataStream(); 

		for(int i=0; i < nTest.length; ++i)
		{
			System.out.print(String.format("0x%02X ", nTest[i]));
		}            
		System.out.println();   

		nTest = newSIP.DataStream(4);

		for(int i=0; i < nTest.length; ++i)
		{
			System.out.print(String.format("0x%02X ", nTest[i]));
		}
		System.out.println();
	}	
}
