/*
 * Builds a pop-up that collects calendar titles and descriptions for today and the next day, then
 * shows one of up to three byte buffers in a scrolling text display that tabs select. The
 * constructor reads ExTaghvimManager resources under /Dt/Cal to fill Mn, CAmal and TAmal, counts
 * the non-null buffers into maxtab, and creates td only when at least one exists. DrawContent
 * loads the buffer for the current displaymode once (guarded by Loaded), draws the frame and tabs,
 * and records tab edges in xs. Keys -3/-4 and taps on a tab change displaymode and clear Loaded so
 * the next paint reloads; other input goes to td first, then to the base pop-up.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_TaghvimPopUp extends ss2_Pop{

    /**
     * Description bytes for the next day, shown by the last tab; stays null unless the next day's
     * titles start with the marker entry.
     */
    byte[] TAmal=null;
    /**
     * Today's description, which may be extended with the following Ghamari id's description when
     * today is Ghamari day 29.
     */
    byte[] CAmal=null;
    /**
     * Titles for today, each followed by separator byte 60, including the last; null when there
     * are no titles.
     */
    byte[] Mn=null;
    /**
     * Number of buffers that exist, from 0 to 3; displaymode wraps within it.
     */
    int maxtab=0;
    boolean Empty=false;
    boolean Loaded=false;
    /**
     * Top of the content area at the last paint; GetTab treats the line-height band below it as
     * the tab row.
     */
    int lasty=0;
    /**
     * Holds the right edge of the tab row, then the left edge of each drawn tab in order, so tab i
     * spans xs[i+1] to xs[i].
     */
    int []xs=new int[4];
    /**
     * Index of the selected tab among the tabs actually drawn, 0 to maxtab-1.
     */
    int displaymode=0;
    /**
     * Field initializers run after the super constructor and before the constructor body, so todayData
     * already holds today's titles when the body starts.
     */
    byte [][]todayData=GetDayData(false);
    /**
     * Stays null when Empty; the input handlers check for that before delegating.
     */
    ss2_TextDisplay td;


    public ss2_TaghvimPopUp(BaseCanvas canvas) {
        // Passes the device width minus 20 and half of (device height minus 25) to the base
        // pop-up.
        super(canvas,PageManager.DeviceWidth-20,(PageManager.DeviceHeight-25)/2);
        byte Separator[]=new byte[1];
        Separator[0]=60;
        // a leading 7-byte marker entry means the day also has an amal description
        if(todayData!=null && todayData[0].length==7 && todayData[0][0]==(byte)'G' && todayData[0][1]==(byte)'2' &&
                todayData[0][2]==(byte) 1 && todayData[0][3]==(byte) 21 && todayData[0][4]==(byte) 28  &&
                todayData[0][5]==(byte) 1 && todayData[0][6]==(byte) 27){
            CAmal=GetAmalDescription(false);

            // Starts at 1 so the marker entry itself is not shown as a title.
            for (int i=1;i<todayData.length;i++)
            {
                Mn=CommonPainter.Getft().conc(Mn, todayData[i]);
                Mn=CommonPainter.Getft().conc(Mn, Separator);
            }
        }
        else if(todayData!=null)
        {
            // Without the marker, every entry is a title.
            for (int i=0;i<todayData.length;i++)
            {
                Mn=CommonPainter.Getft().conc(Mn, todayData[i]);
                Mn=CommonPainter.Getft().conc(Mn, Separator);
            }
        }




        DateConvertor.IDate miladi=DateConvertor.GetCurenetMiladiDate();
        DateConvertor.IDate shamsi=DateConvertor.MiladiToShamsi(miladi);
        DateConvertor.IDate ghamari=DateConvertor.ShamsiToGhamari(shamsi);

            // When isfinalGhamariday holds for today's Shamsi date and the Ghamari day is 29, the
            // entry at the next Ghamari id is merged in as well, with the same marker rule as
            // above.
            if(DateConvertor.isfinalGhamariday(shamsi))
            {
                if(ghamari.d==29){
                    int id=DateConvertor.GhamariDateid(ghamari.m, ghamari.d);
                    id=id+1;
                    byte [][]nextGhamariData=GetDayDataGhamari(id);
                    if(nextGhamariData!=null && nextGhamariData[0].length==7 && nextGhamariData[0][0]==(byte)'G' && nextGhamariData[0][1]==(byte)'2' &&
                            nextGhamariData[0][2]==(byte) 1 && nextGhamariData[0][3]==(byte) 21 && nextGhamariData[0][4]==(byte) 28  &&
                            nextGhamariData[0][5]==(byte) 1 && nextGhamariData[0][6]==(byte) 27){
                        // The separator goes in before the extra description so the two texts stay
                        // apart.
                        CAmal=CommonPainter.Getft().conc(CAmal, Separator);
                        CAmal=CommonPainter.conc(CAmal, GetAmalDescriptionBYid(id));
                        for (int i=1;i<nextGhamariData.length;i++)
                        {
                            Mn=CommonPainter.Getft().conc(Mn, nextGhamariData[i]);
                            Mn=CommonPainter.Getft().conc(Mn, Separator);
                        }
                    }
                    else if(nextGhamariData!=null)
                    {
                        for (int i=0;i<nextGhamariData.length;i++)
                        {
                            Mn=CommonPainter.Getft().conc(Mn, nextGhamariData[i]);
                            Mn=CommonPainter.Getft().conc(Mn, Separator);
                        }
                    }
                }
            }

        // Only the marker of tomorrow's data is used; its titles are never added to Mn.
        byte [][]tomorrowData=GetDayData(true);

        if(tomorrowData!=null && tomorrowData[0].length==7 && tomorrowData[0][0]==(byte)'G' && tomorrowData[0][1]==(byte)'2' &&
                tomorrowData[0][2]==(byte) 1 && tomorrowData[0][3]==(byte) 21 && tomorrowData[0][4]==(byte) 28  &&
                tomorrowData[0][5]==(byte) 1 && tomorrowData[0][6]==(byte) 27){

            TAmal=GetAmalDescription(true);
        }

        // Repeats the day-29 check for tomorrow's date, but only the extra description is added,
        // to TAmal.
        miladi=DateConvertor.IncMiladi(miladi);
        shamsi=DateConvertor.MiladiToShamsi(miladi);
        ghamari=DateConvertor.ShamsiToGhamari(shamsi);

        if(DateConvertor.isfinalGhamariday(shamsi))
        {
            if(ghamari.d==29){
                int id=DateConvertor.GhamariDateid(ghamari.m, ghamari.d);
                id=id+1;
                byte [][]nextGhamariData=GetDayDataGhamari(id);
                if(nextGhamariData!=null && nextGhamariData[0].length==7 && nextGhamariData[0][0]==(byte)'G' && nextGhamariData[0][1]==(byte)'2' &&
                        nextGhamariData[0][2]==(byte) 1 && nextGhamariData[0][3]==(byte) 21 && nextGhamariData[0][4]==(byte) 28  &&
                        nextGhamariData[0][5]==(byte) 1 && nextGhamariData[0][6]==(byte) 27){
                    TAmal=CommonPainter.Getft().conc(TAmal, Separator);
                    TAmal=CommonPainter.conc(TAmal, GetAmalDescriptionBYid(id));
                }
            }
        }


        // Mn also needs a non-zero length, while the other two only need to be non-null; e.g. Mn
        // and TAmal present with CAmal null gives maxtab 2, tab 0 for Mn and tab 1 for TAmal.
        Empty=true;
        maxtab=0;

        //--not empty test
        if(Mn!=null && Mn.length!=0)
        {
            Empty=false;
            maxtab++;
        }
        if(CAmal!=null) {
            Empty=false;
            maxtab++;
        }
        if(TAmal!=null) {
            Empty=false;
            maxtab++;
        }
        //-----------------
        if(!Empty)
        {

            // Bounds start at zero because DrawContent sets them on every paint; the position
            // callback does nothing.
            td=new ss2_TextDisplay(this, 0, 0, 0, 0, CommonPainter.Getft(), new ss2_TextDisplay.Events() {

                public void PositionChanged(int newpos, int newlineid) {
                }
            });
            td.Backcolr=0xdf992d;


        }
    }

    /**
     * Timer registration and removal are delegated to Owner.
     */
    public timerStore RegisterTimer(int interval, timerStore.timerManager tg) {
        return Owner.RegisterTimer(interval,tg);
    }


    public boolean RemoveTimerRegistered(timerStore timer) {
        return Owner.RemoveTimerRegistered(timer);
    }

    /**
     * Id 3 maps to tabs.png, the sheet gi(3) uses for tabs and the frame; other ids go to the base
     * pop-up.
     */
    protected String ImageById(int id) {
        String s;
        switch(id){

            case 3:s="tabs.png";break;
            default:s=super.ImageById(id);
        }
        return s;
    }

    /**
     * Draws one tab whose right edge is rightx and returns its left edge. Width is text width plus
     * 10: a left piece up to 61 wide, a tiled middle w2 and a 5-pixel right cap. Text width 40
     * gives w=50, w1=45, w2=0; text width 100 gives w=110, w1=61, w2=44.
     */
    private int DrawTb(Graphics g,int y,String txt,int rightx,boolean Selected)
    {
        int w=CommonPainter.Getft().gettextwidth(txt)+10;
        int l=rightx-w;
        int h=CommonPainter.Getft().MaxLineHeight()+2;
        int w1=61,w2;
        if(w-5<61)
            w1=w-5;
        DrawPieceLeft(g, gi(3), rightx-w, y, w1, 14, 67, 0);
        // Rows below the 14-pixel top row are tiled only when the line height plus 2 exceeds 14.
        int h1=h-14;
        if(h1>0)
            DrawConsequencal(g, gi(3), rightx-w, y+14, w1, h1, 67, 6, 61, 8);
        w2=w-5-w1;
        if(w2>0)
        {
            DrawConsequencal(g, gi(3), rightx-w+w1, y, w2, 14, 73, 0, 55, 14);
            DrawConsequencal(g, gi(3), rightx-w+w1, y+14, w2, h1, 73, 2, 55, 12);

        }
        DrawPieceLeft(g, gi(3), rightx-w+w1+w2, y, 5, 14, 128, 0);
        if(h1>0)
            DrawConsequencal(g, gi(3), rightx-w+w1+w2, y+14, 5, h1, 128, 5, 5, 8);
        // An unselected tab gets a 2-pixel strip along its bottom edge.
        if(Selected==false)
        {
            DrawConsequencal(g, gi(3), rightx-w, y+h-2, w, 2, 18, 12, 49, 2);
        }

        CommonPainter.Getft().DrawCenter(g, txt, l, y, w);
        return rightx-w;
    }



    /**
     * Places td below the tab row (line height plus 2) and shrinks its height by the line height
     * plus 10.
     */
    protected void DrawContent(Graphics g, int l, int t, int w, int h) {
        lasty=t;
        td.left=l;
        td.top=CommonPainter.Getft().MaxLineHeight()+t+2;
        td.width=w;
        td.height=h-CommonPainter.Getft().MaxLineHeight()-10;
        // td.Show is called only after a mode change, so scrolling inside td survives ordinary
        // repaints.
        if(Loaded==false)
        {
            Loaded=true;
            int len=0;
            FileArray file=null;
            // Each case picks the buffer behind the tab at that index: case 0 falls back Mn,
            // CAmal, TAmal; case 1 is CAmal only when Mn holds tab 0, otherwise TAmal; case 2
            // occurs only when all three exist.
            switch(displaymode)
            {
                case 0:
                    if(Mn!=null)
                    {
                        file=new BytesArray(Mn);
                        len=Mn.length;
                    }
                    else
                    {
                        if(CAmal!=null)
                        {
                            file=new BytesArray(CAmal);
                            len=CAmal.length;
                        }
                        else
                        {
                            if(TAmal!=null)
                            {
                                file=new BytesArray(TAmal);
                                len=TAmal.length;
                            }
                        }
                    }
                break;
                case 1:
                    if(CAmal!=null && Mn!=null)
                    {
                        file=new BytesArray(CAmal);
                        len=CAmal.length;
                    }
                    else
                    {
                        if(TAmal!=null)
                        {
                            file=new BytesArray(TAmal);
                            len=TAmal.length;
                        }
                    }
                break;
                case 2:
                    file=new BytesArray(TAmal);
                    len=TAmal.length;
                break;
            }
            td.Show(file, 0, len);
        }
        // Frame around td from tabs.png pieces: right and left corners first, then the top and
        // bottom edges, then the side edges.
        DrawPieceLeft(g, gi(3), td.left+td.width-5, td.top-5, 12, 10, 149, 9);
        DrawPieceLeft(g, gi(3), td.left+td.width-5, td.top+td.height-5, 12, 7, 149, 98);

        DrawPieceLeft(g, gi(3), td.left-2, td.top-5, 5, 10, 0, 9);
        DrawPieceLeft(g, gi(3), td.left-2, td.top+td.height-5, 5, 7, 0, 98);

        DrawConsequencal(g, gi(3), td.left+3, td.top-5, td.width-8, 10, 5, 9, 13, 10);
        DrawConsequencal(g, gi(3), td.left+3, td.top+td.height-5, td.width-8, 7, 5, 98, 144, 7);

        DrawConsequencal(g, gi(3), td.left-2, td.top+5, 5, td.height-10, 0, 19, 5, 79);
        DrawConsequencal(g, gi(3), td.left+td.width-5, td.top+5, 12, td.height-10, 149, 19, 12, 79);

        td.Draw(g);

        // tabs are drawn right to left; xs keeps their edges for hit testing
        int id=0;int r=l+w;
        // xs[0] is the right edge of the whole area where the first tab starts.
        xs[id]=r;id++;
        if(Mn!=null)
        {
            r=DrawTb(g, t, "\u0645\u0646\u0627\u0633\u0628\u062a\u0647\u0627", l+w,displaymode==0);
            xs[id]=r;id++;
        }
        if(CAmal!=null)
        {
            boolean sel;
            // The CAmal tab is selected at mode 1, or at mode 0 when no Mn tab comes before it.
            if(displaymode==1)sel=true;else sel=false;
            if(Mn==null)
                if(displaymode==0)sel=true;else sel=false;
            r=DrawTb(g, t, "\u0627\u0639\u0645\u0627\u0644 \u0627\u0645\u0631\u0648\u0632", r,sel);
            xs[id]=r;id++;
        }
        if(TAmal!=null)
        {
            // The TAmal tab's index equals the number of tabs before it; e.g. Mn null and CAmal
            // present makes it tab 1.
            boolean sel=displaymode==((Mn!=null?1:0)+(CAmal!=null?1:0));

            r=DrawTb(g, t, "\u0627\u0639\u0645\u0627\u0644 \u0641\u0631\u062f\u0627", r,sel);
            xs[id]=r;id++;
        }
        // The base pop-up draws after the tabs.
        super.DrawContent(g, l, t, w, h);
    }

    /**
     * Reads the description stored at a Ghamari id from the /Dt/Cal/G resource.
     */
    private static byte[] GetAmalDescriptionBYid(int ghamid)
    {
        ExTaghvimManager Gh=new ExTaghvimManager("/Dt/Cal/G");

        return Gh.GetDesc(ghamid,0);


    }

    /**
     * Converts today's or tomorrow's Miladi date to Shamsi and then Ghamari to find the id for the
     * /Dt/Cal/G description.
     */
    private static byte[] GetAmalDescription(boolean Tomorow)
    {
        DateConvertor.IDate miladi=DateConvertor.GetCurenetMiladiDate();
        if(Tomorow)
            miladi=DateConvertor.IncMiladi(miladi);

        DateConvertor.IDate shamsi=DateConvertor.MiladiToShamsi(miladi);
        DateConvertor.IDate ghamari=DateConvertor.ShamsiToGhamari(shamsi);

        ExTaghvimManager Gh=new ExTaghvimManager("/Dt/Cal/G");
        int ghamDateid=DateConvertor.GhamariDateid(ghamari.m, ghamari.d);


        return Gh.GetDesc(ghamDateid,0);


    }

    /**
     * Returns only the Ghamari titles stored at the given id.
     */
    private static byte[][] GetDayDataGhamari(int ghdayid)
    {
        ExTaghvimManager Sh=new ExTaghvimManager("/Dt/Cal/S");
        ExTaghvimManager Gh=new ExTaghvimManager("/Dt/Cal/G");
        ExTaghvimManager Mi=new ExTaghvimManager("/Dt/Cal/M");



        return Gh.GetTitles(ghdayid);
    }

    /**
     * Converts the date into Shamsi, Ghamari and Miladi ids and merges titles from the G, S and M
     * resources in that order; the constructor tests entry 0 of this merged result for the marker.
     */
    private static byte[][] GetDayData(boolean Tomorow)
    {
        ExTaghvimManager Sh=new ExTaghvimManager("/Dt/Cal/S");
        ExTaghvimManager Gh=new ExTaghvimManager("/Dt/Cal/G");
        ExTaghvimManager Mi=new ExTaghvimManager("/Dt/Cal/M");


        DateConvertor.IDate miladi=DateConvertor.GetCurenetMiladiDate();

        if(Tomorow)
            miladi=DateConvertor.IncMiladi(miladi);

        DateConvertor.IDate shamsi=DateConvertor.MiladiToShamsi(miladi);
        DateConvertor.IDate ghamari=DateConvertor.ShamsiToGhamari(shamsi);

        int shDateid=DateConvertor.ShamisDateid(shamsi.m, shamsi.d);

        int ghamDateid=DateConvertor.GhamariDateid(ghamari.m, ghamari.d);

        int MilDateid=DateConvertor.MiladiDateid(miladi.m, miladi.d);




                byte [][]ghb=Gh.GetTitles(ghamDateid);

                byte [][]shb=Sh.GetTitles(shDateid);

                byte [][]Dif=ExTaghvimManager.Merge(ghb, shb);



                Dif=ExTaghvimManager.Merge(Dif, Mi.GetTitles(MilDateid));
                return Dif;
        
    }

    /**
     * -3 moves to the next tab and -4 to the previous, wrapping at both ends; e.g. maxtab 3 and
     * mode 2 goes to 0 on -3. With one tab the mode does not change and Loaded stays set.
     */
    public boolean HandleKeys(int KeyCode) {
        boolean Result = false;
        if (KeyCode == -3) {
            int previousMode=displaymode;
            displaymode++;
            if(displaymode==maxtab)
                displaymode=0;
            if(previousMode!=displaymode)
            Loaded=false;
            Repaint();
            Result = true;
        } else {
            if (KeyCode == -4) {
              int previousMode=displaymode;
              displaymode--;
              if(displaymode==-1)
              displaymode=maxtab-1;
              if(previousMode!=displaymode)
              Loaded=false;
              Repaint();
              Result = true;
            } else {
                // Other keys go to td first and reach the base pop-up only if td does not take
                // them.
                Result = (td != null && td.HandleKeys(KeyCode)) || super.HandleKeys(KeyCode);
            }
        }
        return Result;
    }
    /**
     * Returns the tab index under a point in the tab row, or -1; the comparisons are strict, so
     * points on a tab boundary or row edge return -1.
     */
    private int GetTab(int x,int y){
        if (y > lasty && y < lasty + CommonPainter.Getft().MaxLineHeight()) {
          if(maxtab>0 && x < xs[0] && x > xs[1])
            return 0;
          if(maxtab>1 && x < xs[1] && x > xs[2])
            return 1;
          if(maxtab>2 && x < xs[2] && x > xs[3])
            return 2;
        }
      return -1;
    }

    /**
     * td gets released keys before the base pop-up.
     */
    public boolean ReleaseKeys(int key) {
        return (td != null && td.ReleaseKeys(key)) || super.ReleaseKeys(key);
    }


    protected int Drag(int x, int y) {
        int v;
        // Drag events are ignored unless state is 2; a non-zero result from td wins over the base
        // pop-up.
        if (state != 2) {
            v = 0;
        } else {

            if (td != null) {
                v = td.Drag(x, y);
                if(v!=0)
                return v;
            }
            v = super.Drag(x, y);

        }
        return v;
    }

    protected boolean Release(int x, int y) {
        boolean result;
        if (state != 2) {
            result = false;
        } else {
          // A tap on another tab switches modes and clears Loaded; a tap on the current tab is
          // still consumed.
          int v=GetTab(x, y);
          if(v!=-1)
          {
              if(displaymode==v)
              result = true;
              else {
                  displaymode=v;
                  Loaded=false;
                  result = true;
              }
          }
          else
          result = ((td != null && td.Release(x, y)) || super.Release(x, y));
        }
        return result;
    }

    protected boolean Press(int x, int y) {
        boolean result;
        // While state is 2, td gets the press first; a press inside the pop-up goes to the base
        // class, and one outside hides the pop-up and is consumed.
        if (state != 2) {
            result = false;
        } else if (td != null && td.Press(x, y)) result = true;
        else if (x >= left && x <= left + width) {
            if (y >= top && y <= top + height) result = super.Press(x, y);
            else {
                Hide();
                result = true;
            }
        } else {
            Hide();
            result = true;
        }
        return result;
    }

    /**
     * An Empty pop-up never appears, which also keeps the null td from being painted.
     */
    protected void Show() {
        if (!Empty) super.Show();
    }
}
