// Stand-in of the host program: a page whose fields are ElfField placeholders.
package so.kernel.client.elf;

import so.kernel.client.KVisualPage;

public class ElfVisualPage extends KVisualPage
{
}
