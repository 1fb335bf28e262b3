// Stand-in of the host program: asks the host to mail a document.
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class SendMailEvent extends KernelEvent
{
   private final List<String> to = new ArrayList<String>();
   private final List<Object> attachments = new ArrayList<Object>();
   private String subject, content;

   public SendMailEvent(Document doc) { super(doc, KernelEventConstants.SEND_MAIL); }

   public void addTo(String address) { to.add(address); }
   public void setSubject(String s) { subject = s; }
   public void setContent(String c) { content = c; }
   public void addAttachment(Document doc) { attachments.add(doc); }
   public void addAttachment(Document doc, CommitedServerEvent se) { attachments.add(doc); attachments.add(se.getDataSet()); }

   public List<String> getTo() { return to; }
   public String getSubject() { return subject; }
   public String getContent() { return content; }
   public List<Object> getAttachments() { return attachments; }
}
