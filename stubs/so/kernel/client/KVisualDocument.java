// Stand-in of the host program: a visual document with the host's shared formats.
package so.kernel.client;

import java.text.Format;

import un.kernel.client.FormatDictionary;

public class KVisualDocument extends VisualDocument
{
   public static Format fmt_ANY35() { return FormatDictionary.getInstance().getFormat("ANY35"); }
}
