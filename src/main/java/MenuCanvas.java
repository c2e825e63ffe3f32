/*
 * Runs a five-item start menu on an MIDP canvas: menuLoop, meant to run on its own thread through
 * run, paints a backdrop and one centred item label with the shared static graphics, then polls
 * the key fields that keyPressed and keyReleased set. Left and right cycle the item and redraw
 * only the bottom band; fire runs the chosen action through rapid_engine or FW and then redraws
 * the whole screen. paint only copies image to the screen, so image, graphics and instance must
 * all be assigned before the thread starts, and graphics is expected to draw into image.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements Runnable
{
	//--------------------------------------------------------------------------------
	public static Random RNG;
	/**
	 * Off-screen buffer that paint copies; its size also sets every layout dimension in menuLoop.
	 */
	public static Image image;
	public static MenuCanvas instance;
	public static Graphics graphics;
	public static int KC;
	public static int KP;
	public static int[] state;
	public static int result;
	/**
	 * Selected item, 1 to 5; menuLoop keeps it in that range by wrapping at both ends.
	 */
	public static int menu;	
	//--------------------------------------------------------------------------------
	public void paint(Graphics graphics)
	{
		// Anchor 20 is TOP|LEFT, so the buffer's top-left corner sits at the canvas origin.
		graphics.drawImage(image,0,0,20);
	}
	//--------------------------------------------------------------------------------
	public void run()
	{
		// Any exception, including InterruptedException from the sleeps, ends the menu thread with
		// nothing reported.
		try {menuLoop();} catch(Exception exception) {}
	}
	//--------------------------------------------------------------------------------
	public void keyPressed(int keyCode)
	{
		// KC keeps the last key pressed until it is taken; KP is cleared on release, so it holds the
		// key that is down right now.
		KC=keyCode;
		KP=keyCode;
	}
	//--------------------------------------------------------------------------------
	public void keyReleased(int keyCode)
	{
		// Releasing any key clears KP, not just the one held; KC is left for the next poll to
		// take.
		KP=0;
	}
	//--------------------------------------------------------------------------------
	public static void menuLoop() throws Exception
	{
		// Shared fields are reset on each call, so the menu always opens on the first item with
		// sound on.
		RNG=new Random();
		state=new int[25];
		KC=0;
		KP=0;
		result=0;
		menu=0;
		// Layout values come from the buffer rather than the canvas, so all drawing fits inside
		// image.
		rapid_engine.genislik=image.getWidth();
		rapid_engine.yukseklik=image.getHeight();
		menu=1;
		rapid_engine.sound=1;
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));		
		graphics.setColor(0,200,255);
		graphics.fillRect(0,0,rapid_engine.genislik,rapid_engine.yukseklik);
		graphics.setColor(255,0,0);
		// Layout for a 240x320 buffer: red ellipse 240x192, white ellipse at (48,48) sized 48x64,
		// green band from y 192 down, label top at y 256. Division comes before multiplication, so
		// a 321-pixel height still gives 321/5*3 = 192.
		graphics.fillArc(0,0,rapid_engine.genislik,rapid_engine.yukseklik/5*3,0,360);
		graphics.setColor(255,255,255);
		graphics.fillArc(rapid_engine.genislik/5,rapid_engine.genislik/5,rapid_engine.genislik/5,rapid_engine.yukseklik/5,0,360);
		graphics.setColor(0,150,0);
		graphics.fillRect(0,rapid_engine.yukseklik/5*3,rapid_engine.genislik,rapid_engine.yukseklik);
		graphics.setColor(0,0,0);
		// The x value centres the label: (width minus its pixel width)/2, e.g. (240-160)/2 = 40
		// for a 160-pixel label.
		graphics.drawString("<   НОВАЯ ИГРА   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   НОВАЯ ИГРА   >"))/2,rapid_engine.yukseklik/5*4,20);
		instance.repaint();
		// serviceRepaints blocks until paint has run, so the first frame is on screen before
		// polling begins.
		instance.serviceRepaints();	
		do
		{
			// KP is polled every 200 ms and stays set while a key is held, so holding a direction
			// steps one item per poll; a key tapped and let go within the sleep is still left in KC.
			Thread.sleep(200);
			int key=KP!=0?KP:KC;
			// Clearing KC makes each tap count once; a held key still repeats through KP.
			KC=0;
			// The key!=0 guard keeps getGameAction from being called with 0, which it rejects.
			if((key!=0?instance.getGameAction(key):0)==Canvas.LEFT) //влево
			{				
				menu--;
				// Wrap from the first item to the last: 1 drops to 0, which becomes 5.
				if(menu==0) {menu=5;}
				graphics.setColor(0,150,0);
				// Only the green band is refilled, which erases the old label without touching the
				// ellipses above it.
				graphics.fillRect(0,rapid_engine.yukseklik/5*3,rapid_engine.genislik,rapid_engine.yukseklik);
				graphics.setColor(0,0,0);
				if(menu==1) {graphics.drawString("<   НОВАЯ ИГРА   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   НОВАЯ ИГРА   >"))/2,rapid_engine.yukseklik/5*4,20);}
				// Item 2 shows the sound state, so its label is picked from rapid_engine.sound
				// instead of being fixed text.
				if(menu==2&rapid_engine.sound==1) {graphics.drawString("<   ЗВУК : ВКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==2&rapid_engine.sound==0) {graphics.drawString("<   ЗВУК : ВЫКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВЫКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==3) {graphics.drawString("<   РЕКОРДЫ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   РЕКОРДЫ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==4) {graphics.drawString("<   ИНФО   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ИНФО   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==5) {graphics.drawString("<   ВЫХОД   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ВЫХОД   >"))/2,rapid_engine.yukseklik/5*4,20);}			
				instance.repaint();
				instance.serviceRepaints();
			}
			if((key!=0?instance.getGameAction(key):0)==Canvas.RIGHT) //вправо
			{				
				menu++;
				// Wrap from the last item to the first: 5 rises to 6, which becomes 1.
				if(menu==6) {menu=1;}	
				graphics.setColor(0,150,0);
				graphics.fillRect(0,rapid_engine.yukseklik/5*3,rapid_engine.genislik,rapid_engine.yukseklik);
				graphics.setColor(0,0,0);
				if(menu==1) {graphics.drawString("<   НОВАЯ ИГРА   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   НОВАЯ ИГРА   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==2&rapid_engine.sound==1) {graphics.drawString("<   ЗВУК : ВКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==2&rapid_engine.sound==0) {graphics.drawString("<   ЗВУК : ВЫКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВЫКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==3) {graphics.drawString("<   РЕКОРДЫ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   РЕКОРДЫ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==4) {graphics.drawString("<   ИНФО   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ИНФО   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==5) {graphics.drawString("<   ВЫХОД   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ВЫХОД   >"))/2,rapid_engine.yukseklik/5*4,20);}
				instance.repaint();
				instance.serviceRepaints();
			}
			if((key!=0?instance.getGameAction(key):0)==Canvas.FIRE) //fire
			{	
				// start, highscore and info run on this thread, so the menu stops polling until
				// they return.
				if(menu==1) {result=rapid_engine.start(2);}
				if(menu==2)
				{
					// Sound flips between 1 and 0; the full redraw below shows the new label at
					// once.
					if(rapid_engine.sound==1) {rapid_engine.sound=0;}
					else {rapid_engine.sound=1;}
				}
				if(menu==3) {result=rapid_engine.highscore(3);}
				if(menu==4) {result=rapid_engine.info(3);}
				if(menu==5)
				{
					// Exit passes true to destroyApp on FW.fw, which under MIDlet rules makes the
					// shutdown unconditional.
					FW.fw.destroyApp(true);
					Thread.currentThread().join();
					Thread.sleep(1000);
				}				
				// After any fire action the whole screen is rebuilt as at start-up, so the menu
				// looks the same whatever the chosen action left in the buffer.
				graphics.setColor(0,200,255);
				graphics.fillRect(0,0,rapid_engine.genislik,rapid_engine.yukseklik);
				graphics.setColor(255,0,0);
				graphics.fillArc(0,0,rapid_engine.genislik,rapid_engine.yukseklik/5*3,0,360);
				graphics.setColor(255,255,255);
				graphics.fillArc(rapid_engine.genislik/5,rapid_engine.genislik/5,rapid_engine.genislik/5,rapid_engine.yukseklik/5,0,360);
				graphics.setColor(0,150,0);
				graphics.fillRect(0,rapid_engine.yukseklik/5*3,rapid_engine.genislik,rapid_engine.yukseklik);
				graphics.setColor(0,0,0);
				if(menu==1) {graphics.drawString("<   НОВАЯ ИГРА   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   НОВАЯ ИГРА   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==2&rapid_engine.sound==1) {graphics.drawString("<   ЗВУК : ВКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==2&rapid_engine.sound==0) {graphics.drawString("<   ЗВУК : ВЫКЛ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ЗВУК : ВЫКЛ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==3) {graphics.drawString("<   РЕКОРДЫ   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   РЕКОРДЫ   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==4) {graphics.drawString("<   ИНФО   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ИНФО   >"))/2,rapid_engine.yukseklik/5*4,20);}
				if(menu==5) {graphics.drawString("<   ВЫХОД   >",(rapid_engine.genislik-graphics.getFont().stringWidth("<   ВЫХОД   >"))/2,rapid_engine.yukseklik/5*4,20);}
				instance.repaint();
				instance.serviceRepaints();
			}
		}
		while(menu!=7);
		FW.fw.destroyApp(true);
	}
}
