/*
 * Builds a visual page that displays a seal image. The constructor styles the page first and then
 * initializes its localized controls. initFacets binds the image viewer to the SIL element of the
 * document's IMG segment, and initRules disables the viewer. Texts and the background image path
 * are resolved through the un.nattrs message set.
 */
package un.nattrs.enroutecontrol.client;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.Border;

import so.i18n.IntlObj;
import so.kernel.client.KVisualPage;
import so.swing.IconResourcer;
import so.swing.KImageViewer;
import so.swing.KLabel;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;

/**
 * Visual page showing the seal image.
 */

public class VPL_ImageBis extends KVisualPage implements CL_T1 {

	//  <ControlsVariableDeclaration>
	transient KImageViewer Img_Seal = new KImageViewer();
	//  </ControlsVariableDeclaration>

	/**
	 * Constructs the page and initializes its controls.
	 */
	public VPL_ImageBis() {
		super();

		// The styling step runs before the controls step, so the defaults it registers are already
		// set when controls are added.
		initVisualPage();
		initVisualControlsI18n();
	}

	/**
	 * Sets up the page appearance: background, banner, fonts, colors and borders.
	 */
	public void initVisualPage() {

		setDefaultPageBorder(underlineFieldBorder);
		// Background image icon.
		setBackgroundImage(IconResourcer.getLngIcon(lng("img/backgrounds/nattrs_Drv_sea_Bg.png")), false);

		// The banner is placed by absolute bounds (x 10, y 2, 53 by 38 pixels), above the title
		// stripe that starts at y 55.
		JLabel bannerUN = new KLabel(IconResourcer.getIcon("img/UN_flag.gif"));
		bannerUN.setBounds(10, 2, 53, 38);
		this.add(bannerUN);

		// Alpha 255 makes the grey filter fully opaque. The gradient runs vertically from y 0 to y
		// 60, from a translucent grey (alpha 82) to a translucent lavender (alpha 166).
		setBackgroundFilter(new Color(204, 204, 204, 255), false);
		setBackgroundGradientFilter(0, 0, new Color(153, 153, 153, 82), 0, 60, new Color(204, 204, 255, 166), 1);
		// Font style 0 is Font.PLAIN; text fields use style 1, Font.BOLD.
		setDefaultKTitleStripeFont(new Font("Arial", 0, 15));
		setDefaultJLabelFont(new Font("Arial", 0, 14));
		setDefaultJLabelColor(new Color(245, 248, 255, 255), new Color(204, 204, 255, 65), false);
		// Borders are taken by index from the shared template list and cast to Border: entry 0 for
		// labels, 7 for title stripes and 6 for every text field state.
		setDefaultJLabelBorder((Border) AWVisualTemplate.borders.get(0));
		setDefaultKTitleStripeColor(new Color(0, 0, 0, 255), new Color(174, 168, 203, 255), true);
		setDefaultKTitleStripeBorder((Border) AWVisualTemplate.borders.get(7));
		setDefaultJTextFieldFont(new Font("Arial", 1, 12));
		setDefaultJTextFieldColor(new Color(0, 0, 51, 255), new Color(235, 233, 237, 255), true);
		setDefaultJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));
		// The error, warning and focused variants keep the same dark foreground and border and
		// differ only in background; focused-error and focused-warning share the same pink
		// background.
		setDefaultErrorJTextFieldColor(new Color(0, 0, 51, 255), new Color(255, 159, 159, 255), true);
		setDefaultErrorJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));
		setDefaultWarningJTextFieldColor(new Color(0, 0, 51, 255), new Color(255, 255, 153, 255), true);
		setDefaultWarningJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));
		setDefaultFocusedJTextFieldColor(new Color(0, 0, 51, 255), new Color(222, 222, 253, 255), true);
		setDefaultFocusedJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));
		setDefaultFocusedErrorJTextFieldColor(new Color(0, 0, 51, 255), new Color(247, 210, 247, 255), true);
		setDefaultFocusedErrorJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));
		setDefaultFocusedWarningJTextFieldColor(new Color(0, 0, 51, 255), new Color(247, 210, 247, 255), true);
		setDefaultFocusedWarningJTextFieldBorder((Border) AWVisualTemplate.borders.get(6));

	}

	/**
	 * Places the title stripe and the seal image viewer on the page.
	 */
	public void initVisualControls() {

		//  <TitleStripeCode>
		addTitleStripe(0, 55, 890, 24, lng("Seals"));
		//  </TitleStripeCode>

		//  <InsertSealImage>
		add(48, 90, 400, 300, Img_Seal, lng("Seals"));
		//  </InsertSealImage>

	}

	/**
	 * The document is cast to DL_T1, so a page attached to another document type fails here with a
	 * ClassCastException.
	 */
	public void initFacets() {
		DL_T1 doc = (DL_T1)this.getDocument();

		//  <AddFacets>
		addFacet(Img_Seal, doc.ds("IMG").de("SIL"));
		//  </AddFacets>

	}

	public void initRules() {
		// The viewer is disabled, so the seal is only displayed.
		Img_Seal.setEnabled(false);
	}

	/**
	 * The key is looked up in the un.nattrs message set; even the background path goes through it,
	 * so each language can supply its own image.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs",property);
	}
}
