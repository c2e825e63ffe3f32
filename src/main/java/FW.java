import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the menu canvas with its off-screen image and starts the
 * menu thread.
 */
public class FW extends MIDlet
{
	//--------------------------------------------------------------------------------
	public static FW fw;
	//--------------------------------------------------------------------------------
	public void startApp()
	{
		// startApp comes again after pauseApp; the menu thread is started only once.
		if(fw==this) {return;}
		fw=this;
		MenuCanvas.instance=new MenuCanvas();
		MenuCanvas.instance.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(MenuCanvas.instance);
		MenuCanvas.image=Image.createImage(MenuCanvas.instance.getWidth(),MenuCanvas.instance.getHeight());
		MenuCanvas.graphics=MenuCanvas.image.getGraphics();
		new Thread(MenuCanvas.instance).start();
	}
	//--------------------------------------------------------------------------------
	public void pauseApp()
	{
	}
	//--------------------------------------------------------------------------------
	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
