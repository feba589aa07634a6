/*
 * Parses an XML document from a stream into a flat HashMap of strings under fixed output keys. The
 * parser factory is first told not to expand entity references and not to load external entities
 * or external DTDs. Root children are matched by element name. Five simple fields copy their text,
 * environment children copy their text under mostly renamed keys, and forecast supplies the day
 * and night type of its first entry. The method returns as soon as forecast is processed, so it
 * ends there or after the last root child.
 */
package com.zallalio.bigairradio.util;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateUtil {
	
	/**
	 * A factory that does not recognize the feature throws ParserConfigurationException. That
	 * exception is ignored, so parsing still proceeds with whatever features the factory supports.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
	}

	public static HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		   
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Entity expansion and the three features are set on the factory before
		// newDocumentBuilder, because a builder takes the factory settings in force when it is
		// created. The features stop the parser from fetching external entities and external DTDs
		// named in the input.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();//创建解析器工厂
		// 不展开实体引用
		factory.setExpandEntityReferences(false);
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
	    DocumentBuilder builder = factory.newDocumentBuilder();//创建解析器
	    // Parse and I/O errors are not caught here; they propagate to the caller through throws
	    // Exception.
	    Document document = builder.parse(inStream);
	    Element root = document.getDocumentElement();
	    NodeList childNodes = root.getChildNodes();//获取根的所有节点
	    for (int j = 0; j < childNodes.getLength(); j++) {    
	    Node childNode = childNodes.item(j);    
	    // getChildNodes also returns text nodes, such as the whitespace between tags, so only
	    // element children are examined.
	    if (childNode.getNodeType() == Node.ELEMENT_NODE) {    
	        Element childElement = (Element) childNode;                           
	        if ("city".equals(childElement.getNodeName())) {    
	             // These five fields take the value of the element's first child, which is its
	             // text when the element holds plain text. wendu is stored as temp and shidu as
	             // hum; the other names are unchanged. A repeated element overwrites the earlier
	             // value.
	             hashMap.put("city",childElement.getFirstChild().getNodeValue());    
	        }else if("wendu".equals(childElement.getNodeName())){
	        	 hashMap.put("temp",childElement.getFirstChild().getNodeValue());
	        }else if("shidu".equals(childElement.getNodeName())){
	        	hashMap.put("hum",childElement.getFirstChild().getNodeValue());
	        }else if("fengxiang".equals(childElement.getNodeName())){
	        	hashMap.put("fengxiang",childElement.getFirstChild().getNodeValue());
	        }else if("updatetime".equals(childElement.getNodeName())){
	        	hashMap.put("updatetime",childElement.getFirstChild().getNodeValue());
	        }else if ("environment".equals(childElement.getNodeName())){
	        	NodeList envirChildNodes = childElement.getChildNodes();	
	        	for (int i = 0; i < envirChildNodes.getLength(); i++) {
	        		Node echildNode = envirChildNodes.item(i);
	        		if(echildNode.getNodeType() == Node.ELEMENT_NODE){
	        			Element echildElement = (Element) echildNode;
	        			// Each environment child is tested against every name with separate ifs.
	        			// Empty elements are skipped by hasChildNodes, which leaves their key
	        			// absent rather than empty. Keys are renamed as follows: aqi to AQI, pm25
	        			// to PM25, pm10 to PM10, MajorPollutants to major, o3 to O3, co to CO, so2
	        			// to SO2, no2 to NO2 and time to TIME. quality and suggest keep their
	        			// names.
	        			if("aqi".equals(echildElement.getNodeName())){
	        				if(echildElement.hasChildNodes()){
	        					hashMap.put("AQI",echildElement.getFirstChild().getNodeValue());
	        				}
	        				 
	        			}
	        			if("pm25".equals(echildElement.getNodeName()) ) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("PM25",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("quality".equals(echildElement.getNodeName()) ) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("quality",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("pm10".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("PM10",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("MajorPollutants".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("major",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("suggest".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("suggest",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("o3".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("O3",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("co".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("CO",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("so2".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("SO2",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("no2".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("NO2",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        			if("time".equals(echildElement.getNodeName())) {
		        			if(echildElement.hasChildNodes()){
		        				hashMap.put("TIME",echildElement.getFirstChild().getNodeValue());
		        			}
		        			 
		        		}
	        		}
	        	}
	             
	        
	        }else if ("forecast".equals(childElement.getNodeName())){
            	NodeList envirChildNodes = childElement.getChildNodes();    	
        		// Only the first element child of forecast is read. If there is none, no day or
        		// night value is stored.
        		Node echildNode = childElement.getFirstChild();
        		// Skips leading text and comment nodes to reach the first element child of
        		// forecast.
        		while (echildNode != null && echildNode.getNodeType() != Node.ELEMENT_NODE) {
        			echildNode = echildNode.getNextSibling();
        		}
        		NodeList tempNodes = null;
        		if(echildNode != null && echildNode.getNodeType() == Node.ELEMENT_NODE){
        			Element echildElement = (Element) echildNode;
        			 tempNodes = echildElement.getChildNodes();   
        			 for (int k = 0; k < tempNodes.getLength(); k++) {
     	        		 Node eechild = tempNodes.item(k);
                     	// Within that first entry, the text of each type element under day is
                     	// stored as day, and under night as night. If there are several type
                     	// elements, the last one wins.
                     	if ("day".equals(eechild.getNodeName())){
                     		NodeList envirChildNodes1 = eechild.getChildNodes();    	
                     		for (int i = 0; i < envirChildNodes1.getLength(); i++) {
                     			Node echildNode1 = envirChildNodes1.item(i);
                     			if(echildNode1.getNodeType() == Node.ELEMENT_NODE){
                         			Element echildElement1 = (Element) echildNode1;
                         			if("type".equals(echildElement1.getNodeName())){
                         				hashMap.put("day",echildElement1.getFirstChild().getNodeValue());
                         			}
                         		}
                     		}
                     			
                		}
                     	if ("night".equals(eechild.getNodeName())){
                     		NodeList envirChildNodes1 = eechild.getChildNodes();    	
                     		for (int i = 0; i < envirChildNodes1.getLength(); i++) {
                     			Node echildNode1 = envirChildNodes1.item(i);
                     			if(echildNode1.getNodeType() == Node.ELEMENT_NODE){
                         			Element echildElement1 = (Element) echildNode1;
                         			if("type".equals(echildElement1.getNodeName())){
                         				hashMap.put("night",echildElement1.getFirstChild().getNodeValue());
                         			}
                         		}
                     		}
                     			
                		}
                     }
        		}
        		
        		// Because the method returns as soon as forecast is handled, top-level elements
        		// after it are never read. For example, an updatetime placed after forecast leaves
        		// updatetime unset.
        		return hashMap;
            } 
	    
	        }    
	    
	    }  
		 
		// Reached only when the root has no forecast child. The map then holds whatever other
		// fields were found, possibly none.
		return hashMap;
	}
}
