// Stand-in of the host program: draws a code as bars (the bits of each character) with its text.
package so.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class KBarCode extends JComponent
{
   private String code = "";
   private Color fg = Color.black, bg = Color.white;

   public String getCode() { return code; }
   public void setCode(String c) { code = c; repaint(); }

   public void setBarCodeForeground(Color c) { fg = c; }
   public void setBarCodeBackground(Color c) { bg = c; }
   public void setBarCodeType(int type) {}
   public void setTitle(String title) {}
   public void setCheckCharacter(boolean b) {}
   public void setCode128Set(char c) {}
   public void setUPCESytem(char c) {}
   public void setBarHeightCM(double h) {}
   public void setLeftMarginCM(double m) {}
   public void setTopMarginCM(double m) {}

   protected void paintComponent(Graphics g)
   {
      g.setColor(bg);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(fg);
      int x = 2, h = getHeight() - 12;
      for (char c : code.toCharArray())
         for (int b = 6; b >= 0; b--)
         {
            int w = (c >> b & 1) + 1;
            g.fillRect(x, 0, w, h);
            x += w + 1;
         }
      g.drawString(code, 2, getHeight() - 1);
   }
}
