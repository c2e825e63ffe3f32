/*
 * Drives the MIDlet with key events sent straight to the menu canvas and checks what follows by
 * reading pixels of its off-screen image and the shared state array. The start hook boots the host
 * once and waits for the first menu frame. Then each test reaches a menu item with fire and leaves
 * its page with back. Both are built on hold and waitFor. Later tests lean on what earlier ones
 * left behind: the record store filled by games, and the menu item last chosen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Every menu job, through FW as MicroEmulator's headless host runs it in this JVM with the system
 * class loader; the tests share that one run and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * These are the fill colours rapid_engine uses for sky and ground: (0,200,255) gives 0x00C8FF
	 * and (0,150,0) gives 0x009600.
	 */
	static final int SKY=0x00C8FF,GROUND=0x009600;
	/**
	 * This is the same array as MenuCanvas.state, so tests can read and also move the game's
	 * balls.
	 */
	static int[] state;
	static int W,H;
	//--------------------------------------------------------------------------------
	@BeforeClass
	public static void start()
	{
		System.setProperty("java.awt.headless","true");
		// The in-memory record store starts empty each run, and the system loader makes the
		// MIDlet's static fields the very ones the test reads.
		Headless.main(new String[] {"--rms","memory","--appclassloader","system","FW"});
		// The image is created only after the canvas is shown, so it is checked for null before
		// any pixel is read.
		waitFor(() -> MenuCanvas.image!=null&&pixel(0,MenuCanvas.image.getHeight()-1)==GROUND);
		state=MenuCanvas.state;
		W=rapid_engine.genislik;
		H=rapid_engine.yukseklik;
	}
	//--------------------------------------------------------------------------------
	static void waitFor(BooleanSupplier condition)
	{
		// The two-minute limit must cover a whole game that runs until its lives are gone.
		long end=System.currentTimeMillis()+120000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out",System.currentTimeMillis()<end);
			sleep(10);
		}
	}
	//--------------------------------------------------------------------------------
	static void hold(int action,BooleanSupplier until)
	{
		// The menu polls every 200 ms, so a key is held until what it does is seen, and no longer.
		MenuCanvas.instance.keyPressed(MenuCanvas.instance.getKeyCode(action));
		waitFor(until);
		MenuCanvas.instance.keyReleased(MenuCanvas.instance.getKeyCode(action));
	}
	//--------------------------------------------------------------------------------
	static int back()
	{
		// A page waits for a new key press; then the menu comes back, keeps the page's result and
		// stays.
		sleep(300);
		// The condition sleeps so the key stays down 50 ms before release, and the page sees both
		// the press and the release.
		hold(Canvas.FIRE,() -> {sleep(50);return true;});
		// The page covers the whole screen with sky, so ground in the bottom row means the menu
		// has drawn again.
		waitFor(() -> MenuCanvas.result!=-1&&pixel(0,H-1)==GROUND);
		sleep(300);
		// Ground still showing after 300 ms shows the FIRE was not taken again to start the same
		// job.
		assertEquals(GROUND,pixel(0,H-1));
		return MenuCanvas.result;
	}
	//--------------------------------------------------------------------------------
	static void fire(int item,BooleanSupplier until)
	{
		while(MenuCanvas.menu!=item)
		{
			int from=MenuCanvas.menu;
			// Each press waits for the item to change, so one press moves one step, and the
			// wrap-around reaches any item.
			hold(Canvas.LEFT,() -> MenuCanvas.menu!=from);
		}
		// Setting -1 lets back tell when the job has returned its result.
		MenuCanvas.result=-1;
		hold(Canvas.FIRE,until);
	}
	//--------------------------------------------------------------------------------
	static int pixel(int x,int y)
	{
		int[] rgb=new int[1];
		MenuCanvas.image.getRGB(rgb,0,1,x,y,1,1);
		// getRGB gives ARGB, so the alpha byte is masked off to compare with the 24-bit constants.
		return rgb[0]&0xFFFFFF;
	}
	//--------------------------------------------------------------------------------
	static int[] strip(int fifth)
	{
		// A fifth of the screen from the top down: strip(4) is where the menu's label stands.
		int[] strip=new int[W*H/5];
		// For H=320, strip(4) covers rows 256 to 319.
		MenuCanvas.image.getRGB(strip,0,W,0,H/5*fifth,W,H/5);
		for(int i=0;i<strip.length;i++) {strip[i]&=0xFFFFFF;}
		return strip;
	}
	//--------------------------------------------------------------------------------
	static void sleep(int milliseconds)
	{
		try {Thread.sleep(milliseconds);} catch(InterruptedException exception) {}
	}
	//--------------------------------------------------------------------------------
	@Test
	public void a_startDrawsTheMenu()
	{
		assertEquals(SKY,pixel(0,0));
		assertEquals(0xFF0000,pixel(W/2,H/5*3-2));
		assertEquals(0xFFFFFF,pixel(W/10*3,W/5+H/10));
		// Black pixels there mean the label's text is drawn.
		assertTrue(Arrays.stream(strip(4)).anyMatch(rgb -> rgb==0));
		assertEquals(1,MenuCanvas.menu);
	}
	//--------------------------------------------------------------------------------
	@Test
	public void b_leftAndRightWrapAround()
	{
		int[] first=strip(4);
		hold(Canvas.LEFT,() -> MenuCanvas.menu!=1);
		// LEFT from the first item wraps to the last.
		assertEquals(5,MenuCanvas.menu);
		waitFor(() -> !Arrays.equals(first,strip(4)));
		hold(Canvas.RIGHT,() -> MenuCanvas.menu!=5);
		assertEquals(1,MenuCanvas.menu);
		waitFor(() -> Arrays.equals(first,strip(4)));
		// A tap let go before the menu's next poll steps one item, and only one.
		hold(Canvas.LEFT,() -> true);
		// 500 ms spans more than two polls, yet the menu has stepped only once.
		sleep(500);
		assertEquals(5,MenuCanvas.menu);
		hold(Canvas.RIGHT,() -> MenuCanvas.menu==1);
	}
	//--------------------------------------------------------------------------------
	@Test
	public void c_fireOnSoundSwitchesItAndItsLabel()
	{
		hold(Canvas.RIGHT,() -> MenuCanvas.menu==2);
		int[] on=strip(4);
		hold(Canvas.FIRE,() -> rapid_engine.sound==0);
		waitFor(() -> !Arrays.equals(on,strip(4)));
		hold(Canvas.FIRE,() -> rapid_engine.sound==1);
		waitFor(() -> Arrays.equals(on,strip(4)));
	}
	//--------------------------------------------------------------------------------
	@Test
	public void d_recordsWithNoGameShowZeros()
	{
		fire(3,() -> pixel(0,H-1)==SKY);
		// With no saved scores every row stays 0, and the page returns state[10], which is 0.
		assertArrayEquals(new int[] {0,0,0},Arrays.copyOfRange(state,10,13));
		assertEquals(0,back());
	}
	//--------------------------------------------------------------------------------
	@Test
	public void e_infoShowsItsPage()
	{
		fire(4,() -> pixel(0,H-1)==SKY);
		assertTrue(Arrays.stream(strip(2)).anyMatch(rgb -> rgb==0));
		// The three info lines start at H/5*2 and end above the bottom fifth.
		assertTrue(Arrays.stream(strip(4)).allMatch(rgb -> rgb==SKY));
		assertEquals(0,back());
		assertEquals(4,MenuCanvas.menu);
	}
	//--------------------------------------------------------------------------------
	@Test
	public void f_gameEndsByItselfAndKeepsItsScore() throws Exception
	{
		fire(1,() -> state[5]>0);
		// With no key pressed, every ball is missed until the lives run out.
		waitFor(() -> state[5]==0);
		int score=back();
		RecordStore store=RecordStore.openRecordStore("rekordy",false);
		// The store was empty before this game, so its score is record 1, saved as decimal digits.
		assertEquals(String.valueOf(score),new String(store.getRecord(1)));
		store.closeRecordStore();
	}
	//--------------------------------------------------------------------------------
	@Test
	public void g_catchScoresMissCostsALifeAndTheBallStaysOnScreen()
	{
		fire(1,() -> state[5]>0);
		// The falling ball is put over the red ball, then far from it, until it comes down.
		waitFor(() -> {state[2]=state[0];return state[4]==1;});
		assertEquals(2,state[5]);
		// The ball is put at the opposite edge, at least W/2 minus W/8 away, which is far more
		// than the width, so it is missed.
		waitFor(() -> {state[2]=state[0]<W/2?W-state[1]:0;return state[5]==1;});
		assertEquals(1,state[4]);
		hold(Canvas.LEFT,() -> {state[2]=state[0];return state[0]==0;});
		hold(Canvas.RIGHT,() -> {state[2]=state[0];return state[0]==W-state[1];});
		// More RIGHT is ignored, since Math.min keeps the edge at W-state[1].
		hold(Canvas.RIGHT,() -> {state[2]=state[0];sleep(300);return true;});
		assertEquals(W-state[1],state[0]);
		waitFor(() -> state[5]==0);
		back();
	}
	//--------------------------------------------------------------------------------
	@Test
	public void h_recordsShowTheBestFirst() throws Exception
	{
		RecordStore store=RecordStore.openRecordStore("rekordy",true);
		// The page keeps only the three largest scores, together with those saved by the earlier
		// games.
		for(String score : new String[] {"500","900","100","700"}) {store.addRecord(score.getBytes(),0,score.length());}
		store.closeRecordStore();
		fire(3,() -> pixel(0,H-1)==SKY);
		assertArrayEquals(new int[] {900,700,500},Arrays.copyOfRange(state,10,13));
		assertEquals(900,back());
	}
	//--------------------------------------------------------------------------------
	@Test
	public void z_fireOnExitEndsTheMidlet()
	{
		assertNotNull(MIDletBridge.getMIDletContext(FW.fw));
		fire(5,() -> MIDletBridge.getMIDletContext(FW.fw)==null);
	}
}
