/*
 * Shows a pop-up holding one randomly chosen text from a data file, with a single button that
 * exits the MIDlet. The constructor picks an entry from an index file and stores its start and end
 * offsets. The first DrawContent call then builds the text display over those offsets and the
 * button strip below it. Key and pointer input goes to the button strip first and then to the text
 * display, and the pop-up consumes it either way; a pointer release that neither child takes also
 * exits.
 */
package ralbebex.sdk;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class ss2_ExitSmsPopUpII extends ss2_Pop {
   
    //The source of Texts File
    FileArray textFile = new FileArray(true, "/Dt/ESMS/Texts.DAT", true);
    int[] pagePositions = null;
    int currentPage = 0;
    int pageCount = 0;    
    ss2_StripButton buttons = null;
    ss2_TextDisplay textDisplay;
    /**
     * Offsets into textFile chosen by the constructor; they are read only when the text display is
     * first built in DrawContent.
     */
    int startPos;
    int endPos;

    //Get a randome number between 0 and Max
    public static int GetaRandom(int max) {
        // A new Random is seeded from the current time on each call, so two calls in the same
        // millisecond return the same value; nextFloat is in [0,1), so max*x stays below max, the
        // modulo by max+1 leaves it unchanged, and truncation gives 0 to max-1 (0 when max is 0).
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        float x = random.nextFloat();
        return (int) (max * x % (max + 1));
    }

    public ss2_ExitSmsPopUpII(BaseCanvas B) {
        super(B);
        //Get Text Item indexes
        FileArray indexFile = new FileArray("/Dt/ESMS/indexTexts.DAT", true);
        //Get a rand text
        int selected = GetaRandom(indexFile.getlength() / 3);
        indexFile.gotopos(selected * 3);
        int start = indexFile.readInteger3();
        int end = indexFile.readInteger3();
        // A negative end means the text runs to the end of textFile.
        if (end < 0) {
            end = textFile.len();
        }
        // While end equals 16581375, the following index value is read in its place, again mapping
        // a negative value to the file length.
        while (end == 16581375) {
            end = indexFile.readInteger3();
            if (end < 0) {
                end = textFile.len();
            }
        }
        // The display is built lazily in DrawContent, once the drawing rectangle is known.
        textDisplay = null;
        startPos = start;
        endPos = end;
    }

    //Draw Component    
    @Override
    protected void DrawContent(Graphics g, int l, int t, int w, int h) {
        if(textDisplay==null){
            // Sized to the content area minus the strip height so the button strip fits below it.
            textDisplay = new ss2_TextDisplay(this,l, t, w, h - ss2_StripButton.GetStripHeight(), CommonPainter.Getft(), null);
            textDisplay.Backcolr = SurFaceColor();
            textDisplay.Show(textFile, startPos, endPos);
        }
        if(buttons==null){
            // Created on the first draw, with one button whose click exits the MIDlet.
            buttons = new ss2_StripButton(this);
            buttons.AddSimpleButton("تایید", new ss2_StripButton.onclicksimple() {

                @Override
                public boolean Clicked() {
                    //Exit
                    CommonPainter.exitMIDlet();
                    return true;
                }
            }, 1);
        }
        // The button strip takes the bottom strip height of the content area; the text display was
        // sized to the rest, and is drawn outside the clip the strip leaves.
        buttons.SetRect(l, t + h - ss2_StripButton.GetStripHeight(), w, ss2_StripButton.GetStripHeight());
        buttons.Draw(g);
        ThemeManager.ReClip(g);
        textDisplay.Draw(g);
    }

    @Override
    public boolean HandleKeys(int key) {
        if (buttons != null)
            if (buttons.HandleKeys(key)) {
                return true;
            }

        // The text display's result is ignored: the key always ends here as consumed.
        if (textDisplay != null)
            if (textDisplay.HandleKeys(key)) {
                ;
            }

        return true;
    }

    @Override
    public boolean ReleaseKeys(int key) {

        if (buttons != null) {
            if (buttons.ReleaseKeys(key)) {
                return true;
            }
        }
        if (textDisplay != null)
            if (textDisplay.ReleaseKeys(key)) {
                ;
            }

        return true;
    }

    @Override
    public boolean Press(int x, int y) {
        if (buttons != null) {
            if (buttons.Press(x, y)) {
                return true;
            }
        }
        if (textDisplay != null)
            if (textDisplay.Press(x, y)) {
                ;
            }

        return true;

    }

    @Override
    protected int Drag(int x, int y) {
        if (buttons != null) {
            if (buttons.Drag(x, y) != 0) {
                return 1;
            }
        }
        if (textDisplay != null)
            if (textDisplay.Drag(x, y) != 0) {
                return 1;
            }

        return super.Drag(x, y);
    }

    @Override
    protected boolean Release(int x, int y) {
        // Pointer releases are ignored while the pop-up is hidden or still growing.
        if (state != 2) {
            return false;
        }
        if (buttons != null) {
            if (buttons.Release(x, y)) {
                return true;
            }
        }
        if (textDisplay != null)
            if (textDisplay.Release(x, y)) {
                return true;
            }

        // A release that neither child handled closes the application.
        CommonPainter.exitMIDlet();
        return super.Release(x, y);
    }

    //Free memory
    @Override
    public void ClearObjects() {
        // Children are released before the base class; nulling them makes the next draw rebuild
        // them.
        if (buttons != null) {
            buttons.ClearObjects();
        }
        buttons = null;
        if(textDisplay!=null) textDisplay.ClearObjects();
        textDisplay=null;
        super.ClearObjects();
    }
}
