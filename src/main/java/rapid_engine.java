import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The game behind the menu: the red ball on the ground catches the yellow balls that fall from the
 * sky. It draws into the menu's off-screen image and reads the keys the menu canvas keeps.
 */
public class rapid_engine
{
	//--------------------------------------------------------------------------------
	public static int genislik;
	public static int yukseklik;
	public static int sound;
	//--------------------------------------------------------------------------------
	public static int start(int lives) throws Exception
	{
		Graphics graphics=MenuCanvas.graphics;
		int[] IC=MenuCanvas.IC;
		// Both balls are IC[1] wide; IC[0] is the red ball's left edge, IC[2] and IC[3] the falling
		// ball's corner, IC[4] the score, IC[5] the lives and IC[6] the tone of the last catch or
		// miss.
		IC[1]=genislik/8;
		IC[0]=(genislik-IC[1])/2;
		IC[2]=MenuCanvas.RNG.nextInt(genislik-IC[1]);
		IC[3]=0;
		IC[4]=0;
		IC[5]=lives;
		while(IC[5]>0)
		{
			Thread.sleep(50);
			if((MenuCanvas.KP!=0?MenuCanvas.instance.getGameAction(MenuCanvas.KP):0)==Canvas.LEFT) {IC[0]=Math.max(0,IC[0]-genislik/30);}
			if((MenuCanvas.KP!=0?MenuCanvas.instance.getGameAction(MenuCanvas.KP):0)==Canvas.RIGHT) {IC[0]=Math.min(genislik-IC[1],IC[0]+genislik/30);}
			IC[3]+=yukseklik/60;
			// Caught once it is down at the red ball's top and over it; missed once it is down on
			// the ground.
			IC[6]=0;
			if(IC[3]+IC[1]>=yukseklik/5*4-IC[1]&Math.abs(IC[2]-IC[0])<IC[1]) {IC[4]++;IC[6]=84;}
			else if(IC[3]+IC[1]>=yukseklik/5*4) {IC[5]--;IC[6]=60;}
			if(IC[6]!=0)
			{
				if(sound==1) {Manager.playTone(IC[6],100,100);}
				IC[2]=MenuCanvas.RNG.nextInt(genislik-IC[1]);
				IC[3]=0;
			}
			graphics.setColor(0,200,255);
			graphics.fillRect(0,0,genislik,yukseklik);
			graphics.setColor(0,150,0);
			graphics.fillRect(0,yukseklik/5*4,genislik,yukseklik);
			graphics.setColor(255,0,0);
			graphics.fillArc(IC[0],yukseklik/5*4-IC[1],IC[1],IC[1],0,360);
			graphics.setColor(255,255,255);
			graphics.fillArc(IC[0]+IC[1]/5,yukseklik/5*4-IC[1]+IC[1]/5,IC[1]/5,IC[1]/5,0,360);
			graphics.setColor(255,255,0);
			graphics.fillArc(IC[2],IC[3],IC[1],IC[1],0,360);
			graphics.setColor(0,0,0);
			graphics.drawString("ОЧКИ : "+IC[4],0,0,20);
			graphics.drawString("ЖИЗНИ : "+IC[5],0,graphics.getFont().getHeight(),20);
			MenuCanvas.instance.repaint();
			MenuCanvas.instance.serviceRepaints();
		}
		byte[] score=String.valueOf(IC[4]).getBytes();
		RecordStore store=RecordStore.openRecordStore("rekordy",true);
		store.addRecord(score,0,score.length);
		store.closeRecordStore();
		return page("ИГРА ОКОНЧЕНА",new String[] {"ОЧКИ : "+IC[4]},1,IC[4]);
	}
	//--------------------------------------------------------------------------------
	public static int highscore(int rows) throws Exception
	{
		// The table stands in IC[10] on, best first: each saved score is carried down it, trading
		// places with every smaller one it passes.
		String[] lines=new String[rows];
		for(int i=0;i<rows;i++) {MenuCanvas.IC[10+i]=0;}
		RecordStore store=RecordStore.openRecordStore("rekordy",true);
		RecordEnumeration records=store.enumerateRecords(null,null,false);
		while(records.hasNextElement())
		{
			int score=Integer.parseInt(new String(records.nextRecord()));
			for(int i=0;i<rows;i++)
			{
				if(score>MenuCanvas.IC[10+i]) {int smaller=MenuCanvas.IC[10+i];MenuCanvas.IC[10+i]=score;score=smaller;}
			}
		}
		store.closeRecordStore();
		for(int i=0;i<rows;i++) {lines[i]=(i+1)+" .   "+MenuCanvas.IC[10+i];}
		return page("РЕКОРДЫ",lines,rows,MenuCanvas.IC[10]);
	}
	//--------------------------------------------------------------------------------
	public static int info(int rows) throws Exception
	{
		return page("ИНФО",new String[] {"ЛОВИ ЖЁЛТЫЕ ШАРЫ","<  > : ДВИЖЕНИЕ","ПРОМАХ : - ЖИЗНЬ"},rows,0);
	}
	//--------------------------------------------------------------------------------
	private static int page(String title,String[] lines,int rows,int result) throws Exception
	{
		Graphics graphics=MenuCanvas.graphics;
		graphics.setColor(0,200,255);
		graphics.fillRect(0,0,genislik,yukseklik);
		graphics.setColor(0,0,0);
		graphics.drawString(title,(genislik-graphics.getFont().stringWidth(title))/2,yukseklik/5,20);
		for(int i=0;i<rows;i++)
		{
			graphics.drawString(lines[i],(genislik-graphics.getFont().stringWidth(lines[i]))/2,yukseklik/5*2+i*graphics.getFont().getHeight(),20);
		}
		MenuCanvas.instance.repaint();
		MenuCanvas.instance.serviceRepaints();
		// The page waits for a new key press and its release, and takes it, so the menu does not
		// take that key as well.
		MenuCanvas.KC=0;
		while(MenuCanvas.KC==0|MenuCanvas.KP!=0) {Thread.sleep(50);}
		MenuCanvas.KC=0;
		return result;
	}
}
