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
		int[] state=MenuCanvas.state;
		// Both balls are state[1] wide; state[0] is the red ball's left edge, state[2] and state[3]
		// the falling ball's corner, state[4] the score, state[5] the lives and state[6] the tone of
		// the last catch or miss.
		state[1]=genislik/8;
		state[0]=(genislik-state[1])/2;
		state[2]=MenuCanvas.RNG.nextInt(genislik-state[1]);
		state[3]=0;
		state[4]=0;
		state[5]=lives;
		while(state[5]>0)
		{
			Thread.sleep(50);
			if((MenuCanvas.KP!=0?MenuCanvas.instance.getGameAction(MenuCanvas.KP):0)==Canvas.LEFT) {state[0]=Math.max(0,state[0]-genislik/30);}
			if((MenuCanvas.KP!=0?MenuCanvas.instance.getGameAction(MenuCanvas.KP):0)==Canvas.RIGHT) {state[0]=Math.min(genislik-state[1],state[0]+genislik/30);}
			state[3]+=yukseklik/60;
			// Caught once it is down at the red ball's top and over it; missed once it is down on
			// the ground.
			state[6]=0;
			if(state[3]+state[1]>=yukseklik/5*4-state[1]&Math.abs(state[2]-state[0])<state[1]) {state[4]++;state[6]=84;}
			else if(state[3]+state[1]>=yukseklik/5*4) {state[5]--;state[6]=60;}
			if(state[6]!=0)
			{
				if(sound==1) {Manager.playTone(state[6],100,100);}
				state[2]=MenuCanvas.RNG.nextInt(genislik-state[1]);
				state[3]=0;
			}
			graphics.setColor(0,200,255);
			graphics.fillRect(0,0,genislik,yukseklik);
			graphics.setColor(0,150,0);
			graphics.fillRect(0,yukseklik/5*4,genislik,yukseklik);
			graphics.setColor(255,0,0);
			graphics.fillArc(state[0],yukseklik/5*4-state[1],state[1],state[1],0,360);
			graphics.setColor(255,255,255);
			graphics.fillArc(state[0]+state[1]/5,yukseklik/5*4-state[1]+state[1]/5,state[1]/5,state[1]/5,0,360);
			graphics.setColor(255,255,0);
			graphics.fillArc(state[2],state[3],state[1],state[1],0,360);
			graphics.setColor(0,0,0);
			graphics.drawString("ОЧКИ : "+state[4],0,0,20);
			graphics.drawString("ЖИЗНИ : "+state[5],0,graphics.getFont().getHeight(),20);
			MenuCanvas.instance.repaint();
			MenuCanvas.instance.serviceRepaints();
		}
		byte[] score=String.valueOf(state[4]).getBytes();
		RecordStore store=RecordStore.openRecordStore("rekordy",true);
		store.addRecord(score,0,score.length);
		store.closeRecordStore();
		return page("ИГРА ОКОНЧЕНА",new String[] {"ОЧКИ : "+state[4]},1,state[4]);
	}
	//--------------------------------------------------------------------------------
	public static int highscore(int rows) throws Exception
	{
		// The table stands in state[10] on, best first: each saved score is carried down it,
		// trading places with every smaller one it passes.
		String[] lines=new String[rows];
		for(int i=0;i<rows;i++) {MenuCanvas.state[10+i]=0;}
		RecordStore store=RecordStore.openRecordStore("rekordy",true);
		RecordEnumeration records=store.enumerateRecords(null,null,false);
		while(records.hasNextElement())
		{
			int score=Integer.parseInt(new String(records.nextRecord()));
			for(int i=0;i<rows;i++)
			{
				if(score>MenuCanvas.state[10+i]) {int smaller=MenuCanvas.state[10+i];MenuCanvas.state[10+i]=score;score=smaller;}
			}
		}
		store.closeRecordStore();
		for(int i=0;i<rows;i++) {lines[i]=(i+1)+" .   "+MenuCanvas.state[10+i];}
		return page("РЕКОРДЫ",lines,rows,MenuCanvas.state[10]);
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
