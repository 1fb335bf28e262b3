// Stand-in of the host program: the ids of the host's own events.
package so.kernel.core;

public interface KernelEventConstants
{
   int DATA_VERIFY = 1;
   int FINAL_ACTION_REQUESTED = 10;
   int OPERATION_DONE = 11;
   int GUI_DOCUMENT_INIT = 20;
   int GUI_PAGE_GAIN_FOCUS = 21;
   int DO_CLOSE = 81;
   int DOCUMENT_CLOSED = 82;
   int START_OPERATION = 83;
   int SEND_MAIL = 84;
}
