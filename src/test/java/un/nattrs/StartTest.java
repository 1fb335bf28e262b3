/*
 * Opens each listed document with one of its operations through TestSupport. It checks that the
 * window shows, that it is bound to a document of the expected class and that it has the expected
 * number of pages.
 */
package un.nattrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinder;

/** Each start line of the README opens its document window with its pages. */
public class StartTest
{
   /**
    * Each test starts from a reseeded StubServer with no windows open, and closes what it opened
    * afterwards.
    */
   @Before public void setUp() { TestSupport.reset(); }
   @After public void tearDown() { TestSupport.closeAll(); }

   /**
    * A non-null id opens the stored instance with that instanceId. Only the en route control line
    * passes one (3), since that operation works on an existing T1.
    */
   private static void opens(String docClass, String op, Integer id, int pages)
   {
      VisualBinder vb = TestSupport.open(docClass, op, id);
      assertNotNull(docClass + " " + op, vb);
      assertTrue(vb.isShowing());
      assertEquals(docClass, vb.getBinder().getClass().getName());
      assertEquals(pages, vb.getVisualDocument().getPages().size());
   }

   @Test public void everyDocumentOpens()
   {
      opens("un.nattrs.t1gen.D_T1Gen", "T1 Generation", null, 1);
      opens("un.nattrs.t1.D_T1", "New", null, 3);
      opens("un.nattrs.enroutecontrol.DL_T1", "En route Control", 3, 3);
      opens("un.nattrs.mangen.D_MANGEN", "Manifest Generation", null, 1);
      opens("un.nattrs.report.D_Report", "Report_open", null, 1);
      opens("un.nattrs.report.D_Report", "Report_arrived", null, 1);
      opens("un.nattrs.report.D_Report", "Report_late", null, 1);
      opens("un.nattrs.serial.t1.ast.D_Ast", "New", null, 1);
   }
}
