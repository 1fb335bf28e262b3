/*
 * Fills the LT1 element of the manifest document with conforming T1 declarations found on the
 * server. For a focus event on the VP_MANGEN page, and for any event that is not a focus event,
 * execute builds search criteria from the document's destination office, exporter, consignee,
 * declarant, date range and DPA code, then runs a find on the T1 binder. The returned wild card is
 * handed to a Loader, which reads the results over a socket; execute blocks in getItems until the
 * Loader finishes. It then rethrows any read failure, moves the items into the Loader's sorted
 * tree and sets that tree on LT1. propertyChange clears LT1 whenever a watched element's content
 * changes.
 */
package un.nattrs.mangen.client.rules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.ClientTransactionManager;
import so.kernel.client.DesktopMain;
import so.kernel.client.PleaseWait;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FindOperation;
import so.kernel.core.KTLHandler;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.client.GUIPageGainFocusEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.core.search.SearchCriteria;
import so.kernel.core.search.SearchCriterion;
import so.kernel.core.search.SearchResultInputStream;
import so.kernel.core.search.SearchResultOutputStream;
import so.swing.KOptionPane;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.client.VP_MANGEN;
import un.nattrs.t1.D_T1;

public class R_FillTable_T1 implements RuleInterface,C_MANGEN, PropertyChangeListener {
	
	/**
	 * Reads search results from the socket and keeps those with status Conform in allt1, keyed by
	 * a composed reference. A read that fails keeps its exception in failure.
	 */
	private class Loader extends KTLHandler {
		
		/**
		 * A TreeMap keeps the LT1 entries ordered by their composed key; each value is a
		 * two-element array holding the item and null.
		 */
		Map tree = new TreeMap();
		/**
		 * Written by implRun and returned by getItems, so it is complete only after the handler
		 * has finished.
		 */
		Map allt1 = new HashMap();
		/**
		 * Set by implRun and checked by execute once getItems returns.
		 */
		Exception failure;
		
		public Loader() {
		}

		protected void implReject() {
		}

		/**
		 * Writes 273, then reads a start command; results are read only when that command is 4369.
		 * Each pass asks for a result by writing 1. A reply of 17 carries one result. A reply of
		 * 18 or 2 ends the loop after 4369 is written back, and any other reply ends it without an
		 * answer. The wait section entered here is left in finally, even after an exception.
		 */
		protected void implRun(Socket socket) {
			try {
				PleaseWait.enterSection();
				SearchResultOutputStream out = new SearchResultOutputStream(socket.getOutputStream());
				out.writeInt(273);
				out.flush();
				SearchResultInputStream in = new SearchResultInputStream(socket.getInputStream());
				int iStartCommand = in.readInt();
				boolean stopped = false;
				if (iStartCommand == 4369) {
					while (!stopped) {
						// request the next result
						out.writeInt(1);
						out.flush();
						int iCmd = in.readInt();
						switch (iCmd) {
						case 18:
							stopped = true;
							out.writeInt(4369);
							out.flush();
							break;

						case 2:
							stopped = true;
							out.writeInt(4369);
							out.flush();
							break;

						case 17:
							ResultItem item = in.readResult();
							// A null result ends only this case; the loop goes on and asks for the
							// next result.
							if (item == null) {
								break;
							}
							
							DataSet t1_normal = item.getDocument().ds("normal");
							// A missing DPA code gives an empty part of the key.
							Object dpaCod = t1_normal.ds("IDE").ds("CUO").ds("DPA").de("COD").getContent();
							String office = dpaCod != null ? dpaCod.toString() : "";
							
							DataSet decRef = t1_normal.ds("DEC").ds("REF");
							// The key is the DPA code, the year (the current year when the result
							// has none), NBR and COD joined with no separator. Items whose four
							// parts are equal replace each other in the map.
							decRef.add("YER");
							// YER is added before it is read, so de("YER") exists; the fallback
							// year is written into the item's own document. Example: DPA "X1", YER
							// 7, NBR 12 and COD "D9" give the key "X1712D9".
							int curYear = Calendar.getInstance().get(Calendar.YEAR);
							if (decRef.de("YER").getContent() == null)
								decRef.de("YER").setInteger(curYear);
							String year = decRef.de("YER").getContentString();
							
							String number = "";
							Object nbr = t1_normal.ds("DEC").ds("REF").de("NBR").getContent();
							if (nbr != null) number = nbr.toString();
							
							String declarant = "";
							Object decCod = t1_normal.ds("DEC").de("COD").getContent();
							if (decCod != null) declarant = decCod.toString();
							
							String key = office+year+number+declarant;
							// Results with any other status are read and then dropped.
							if (item.getStatus().equals("Conform")) {
								allt1.put(key,item);
							}
							break;

						default:
							stopped = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				failure = e;
			} finally {
				PleaseWait.leaveSection();
			}
		}
		
		/**
		 * Rebuilds each entry's key the same way as implRun. Each Conform entry goes into tree and
		 * alreadyDone. Removals are collected in toBeRemoved and applied after the loop, because
		 * removing from the map while its entrySet iterator runs would fail. While entries remain,
		 * the method calls itself with loop+1 and stops at 50 passes.
		 */
		public void puttingAllT1(Map alreadyDone,Map allt1_,int loop) {
			if (loop >= 50) {
				return;
			}
			
			ArrayList toBeRemoved = new ArrayList();
			
			Iterator i = allt1_.entrySet().iterator();
			while(i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				
				ResultItem item = (ResultItem) me.getValue();
				DataSet t1_normal = item.getDocument().ds("normal");
				Object dpaCod = t1_normal.ds("IDE").ds("CUO").ds("DPA").de("COD").getContent();		
				String office = dpaCod != null ? dpaCod.toString() : "";
				
				DataSet decRef = t1_normal.ds("DEC").ds("REF");
				decRef.add("YER");
				int curYear = Calendar.getInstance().get(Calendar.YEAR);
				if (decRef.de("YER").getContent() == null)
					decRef.de("YER").setInteger(curYear);
				String year = decRef.de("YER").getContentString();
				
				Object nbr = t1_normal.ds("DEC").ds("REF").de("NBR").getContent();
				String number = nbr != null ? nbr.toString() : "";
				
				// getString("") yields an empty part for a missing COD, matching the null check in
				// implRun.
				String declarant = t1_normal.ds("DEC").de("COD").getString("");
				String key = office+year+number+declarant;
				if (item.getStatus().equals("Conform")) {
					tree.put(key,new Object[] { item , null });
					toBeRemoved.add(key);
					alreadyDone.put(key,item);
				}
			}
			for (int j=0;j<toBeRemoved.size();j++) {
				allt1_.remove(toBeRemoved.get(j));
			}
			if (!allt1_.isEmpty()) {
				puttingAllT1(alreadyDone,allt1_,loop+1);
			}
		}
		
		/**
		 * Blocks the caller, checking isFinished every 100 ms and printing the time on each pass.
		 * An interruption is printed and the polling continues.
		 */
		public Map getItems() {
			while (!isFinished()) {
				System.out.println(System.currentTimeMillis());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return allt1;
		}
	}

	/**
	 * The property name also names the criterion. The hint name is empty, and operation is passed
	 * as the operation id.
	 */
	private SearchCriterion createSearchCriterion(String name,String type,int operation,Object value) {
		FindItemStructure fis = new FindItemStructure(
				name, // property name
				"", // hint name
				type, // type name
				operation); // operation id
		fis.setFirstValue(value);
		return new SearchCriterion(name, fis);
	}

	public void execute(KernelEvent kernelevent) {

		Document doc = (Document) kernelevent.getSource();

		// A focus event counts only when the page gaining focus is VP_MANGEN; any other event type
		// always counts.
		boolean visible = false;
		if (kernelevent instanceof GUIPageGainFocusEvent) {
			if (((GUIPageGainFocusEvent) kernelevent).getPage() instanceof VP_MANGEN) {
				visible = true;
			}
		}
		else {
			visible = true;
		}
		
		if (visible) {
			DataSet ide = doc.ds("IDE");
			DataSet cmp = doc.ds("CMP");
			DataSet dec = doc.ds("DEC");
			DataSet ast = doc.ds("AST");
			
			// The search runs only when a destination office code is set.
			if (ide.ds("CUO").ds("DES").de("COD").getString("").length() > 0) {
				// execute find
				int id = 0;
				// The loop keeps the last shortcut id listed for D_T1; when none is listed, id
				// stays 0.
				for (Enumeration enum1 = ClientBinderInfo.getAllShortcutIdsForClass(D_T1.class.getName()); enum1
						.hasMoreElements();) {
					id = (Integer) enum1.nextElement();
				}
				BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(id);
				// The operation at index 5 of the binder's valid operations is cast to
				// FindOperation and used for the search.
				FindOperation fi = (FindOperation) ClientBinderInfo.getValidOperations(id).get(5);
				SearchCriteria sc = new SearchCriteria(fi);
				
				// The destination office is always a criterion, and the others are added only when
				// they have a value. STA and END each add a criterion on IDE.AST.DAT, with
				// operation 3 and operation 1.
				sc.addCriterion(createSearchCriterion("IDE.CUO.DES.COD", "so.kernel.core.types.String", 3,ide.ds("CUO").ds("DES").de("COD").getContent()));
	
				if (cmp.ds("EXP").de("COD").getString("").length() > 0) {
					sc.addCriterion(createSearchCriterion("CMP.EXP.COD", "so.kernel.core.types.String", 3,cmp.ds("EXP").de("COD").getContent()));
				}
	
				if (cmp.ds("CON").de("COD").getString("").length() > 0) {
					sc.addCriterion(createSearchCriterion("CMP.CON.COD", "so.kernel.core.types.String", 3,cmp.ds("CON").de("COD").getContent()));
				}
	
				if (dec.de("COD").getString("").length() > 0) {
					sc.addCriterion(createSearchCriterion("DEC.COD", "so.kernel.core.types.String", 3,dec.de("COD").getContent()));
				}
	
				if (ast.de("STA").getContent() != null) {
					sc.addCriterion(createSearchCriterion("IDE.AST.DAT", "so.kernel.core.types.Date", 3,ast.de("STA").getContent()));
				}
				
				if (ast.de("END").getContent() != null) {
					sc.addCriterion(createSearchCriterion("IDE.AST.DAT", "so.kernel.core.types.Date", 1,ast.de("END").getContent()));
				}
	
				if (ide.ds("CUO").ds("DPA").de("COD").getString("").length() > 0) {
					sc.addCriterion(createSearchCriterion("IDE.CUO.DPA.COD", "so.kernel.core.types.String",3,ide.ds("CUO").ds("DPA").de("COD").getContent()));
				}
	
				try {
					// registerWildCard hands the find's result stream to the Loader, and getItems
					// waits for the Loader to finish reading it.
					Object wildCard = ClientTransactionManager.find(shortcut
							.getBinderName(), id, sc, null);
	
					Loader loader = new Loader();
					DesktopMain.registerWildCard(wildCard, loader);
					Map allt1 = loader.getItems();
					// A read that failed shows its error below, not part of the results.
					if (loader.failure != null) throw loader.failure;
					// The new HashMap serves as alreadyDone and is discarded afterwards. Since
					// allt1 holds only Conform items, the first pass moves every entry into tree.
					loader.puttingAllT1(new HashMap(),allt1,0);
					// On an exception, an error dialog is shown and LT1 keeps its previous
					// content.
					doc.de("LT1").tryToSetContent(loader.tree);
					
				} catch (Exception ex) {
					ex.printStackTrace();
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("System error: Server exception in rule "+this.getClass().getName()),
							lng("ERROR"), JOptionPane.ERROR_MESSAGE);
				}
				
	            
			}
			else {
				if (ide.ds("CUO").ds("DES").de("COD").getString("").length()==0) {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select an office of destination"));
				}			             
			}
		}

		// Both events follow the visibility flag even when no search was run.
		doc.setVisibleOperationEvent(2330, visible);
		doc.setVisibleOperationEvent(2331, visible);
	}

	public void propertyChange(PropertyChangeEvent evt) {
        // Any change to the Content property of the Data element that raised the event clears LT1
        // on that element's document.
        if ("Content".equals(evt.getPropertyName())) {
            ((Data) evt.getSource()).getDocument().de("LT1").tryToSetContent(null);
        }
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property);
	}

}
