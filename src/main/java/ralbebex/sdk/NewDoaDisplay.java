/*
 * Shows one doa's text in a scrollable text view under a header holding a reciter combo and a
 * display-mode combo, with an ayeh picker and a soft-key menu for jumps, search, translation,
 * commentary, sending and settings. The text view built by MakeQDM and the sound manager created
 * in inti are wired both ways: text touches and line steps drive playback, while ayeh jumps pause
 * playback and restart it in their completion callbacks. Switching display mode or leaving for
 * another page tears the text view down through DestroyPage, which saves the doa, ayeh and reciter
 * in fields. MakeQDM and ReEnterPage later rebuild the view from those saved values. The reciter
 * combo is created asynchronously, so every use of it checks for null first.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Page for reading and listening to a doa; the text view, the sound manager and the header combos
 * are all rebuilt or resynced whenever the displayed doa or display mode changes.
 */
public class NewDoaDisplay extends BaseCanvas
{

    /**
     * Current text view; it is replaced by MakeQDM and set to null by DestroyPage, so it is only
     * valid between those calls.
     */
    DoaTextManager textManager;    
    ss2_DialogPopUp dialogPopUp;
    /**
     * Menu raised by the second soft button; its ids are dispatched in onSelected and
     * onSubSelected inside inti.
     */
    ss2_UpriseMenue uprisingMenu;
    /**
     * Stays null until SetupQariCombo's asynchronous lookup finishes, and is null again briefly
     * after each doa change.
     */
    ss2_AdvancedCombo QariSelect;
    ss2_AdvancedCombo DispModeSelect;
    ss2_DialogPopUp MessageBox;
    TarjomeManager Tarjome;
    TafsirManager Tafsir;
    ss2_Popup sp;
    private SoundManagerIII SManger;
    
    /**
     * Counter advanced by the 100-tick timer in inti while jhchanged is set; reaching 6 switches
     * to the timed display state.
     */
    int JHLevel = 0;  
    
    ss2_DUcombo Ayeh;
    
    int curjoze = 0; 
    int curhezb = 0;  
    
    /**
     * Time at which jhDisplay was switched on; the timer clears the display 3000 ms after it.
     */
    long jhdisplaytimeout = 0;
    timerStore timer2;
    
    /**
     * Reciter id saved across a rebuild of the text view; -1 means nothing is pending, and MakeQDM
     * consumes it.
     */
    int REservedQari = -1;
    
    int lastjoze = 0;
    int lasthezb = 0;
    
    boolean PausedForExit;
    boolean jhchanged=false;
    boolean jhDisplay = false;
    
    /**
     * Search mode (the first checkbox of the search dialog) from the last successful search,
     * reused by the next/prior search commands and keys 1 and 3.
     */
    boolean LastEinSearch = false;
    /**
     * Reciter ids available for the current doa; combo row i maps to QariResultArr[i], and the
     * extra last row means silent mode.
     */
    int[] QariResultArr = null;
    
    int Qaries = 5;
    int curpage = 0;
    /**
     * One-based ayeh last shown in the ayeh picker; paint keeps it equal to textManager.Baseayeh.
     */
    int curAyeh  = 0;
    
    /**
     * Set while the picker selection is changed in code, so the picker's commit handler does not
     * start a second jump.
     */
    boolean disbalepaging=false;

    
    /**
     * Opens the page at a given doa and ayeh and optionally sets where playback should stop;
     * position, when non-zero, scrolls the view to the line containing that text position.
     */
    public NewDoaDisplay(int soreh , int ayeh,int tasoreh,int taayeh, BaseCanvas owner,int position){
          // An ayeh of 0 is treated as the first ayeh, so the picker's index ayeh-1 is never
          // negative.
          if(ayeh == 0){
            ayeh = 1;
        }    
        sor = soreh;
        aye = ayeh;
        // MakeQDM must run before inti: inti builds the picker and the sound manager from the text
        // view. SManger is still null at this point, so MakeQDM skips attaching it.
        MakeQDM(soreh,ayeh);
        inti(position,owner);
        // A tasoreh of 0 leaves the sound manager's end bounds as they are.
        if(tasoreh != 0){
            SManger.FinalSoreh = tasoreh;
            SManger.FinalAyeh = taayeh;
        }
        // Playback restarts only after the jump completes.
        textManager.GotoAyeh(aye,new OnComplete(){
            public void Completed(){
                SManger.ReStartPlaying();
            }
        });
        
    }
    
    /**
     * Variant that always sets both the end doa and ayeh and also sets how many times playback
     * repeats; it always starts at position 0.
     */
    public NewDoaDisplay(int soreh ,int ayeh,BaseCanvas owner,int tasoreh,int taayeh,int tekrar){
        sor  =soreh;
        aye = ayeh;
        MakeQDM(soreh,ayeh);
        inti(0,owner);
        SManger.SetPlayloop(tekrar);
        SManger.FinalSoreh = tasoreh;
        SManger.FinalAyeh = taayeh;
         textManager.GotoAyeh(aye,new OnComplete(){
            public void Completed(){
                SManger.ReStartPlaying();
            }
        });
        
    }

    /**
     * Builds the ayeh picker with one item per ayeh of the current doa, labelled "1".."n", so item
     * index id stands for ayeh id+1; for a doa of 7 ayehs the items are "1" to "7".
     */
    private void LoadAyeh(){
        int ayc = DoaTextManager.getayc(textManager.sorehid);
        String[] items = new String[ayc];
        for(int i = 1;i<=ayc;i++){
            items[i-1] = ""+i; 
        }
        int backWidth = CommonPainter.Getft().GetStringWidth("بازگشت")+15;
        Ayeh = new ss2_DUcombo(this,new ss2_DUcombo.Events(){
            public void ItemchangedCommite(int id) {
                // Commits made while paint or onSorehChanged set the selection are ignored here,
                // as are re-selections of the ayeh already shown.
                if(!disbalepaging){
                    if(id+1  != curAyeh){
                    
                        curAyeh = (id+1);
                        // Playback is paused before the jump and restarted only from the
                        // completion callback, once the text view has reached the new ayeh.
                        SManger.PauseifPlay();
                        textManager.GotoAyeh(curAyeh,new OnComplete(){
                            public void Completed(){
                                SManger.ReStartPlaying();
                            }
                        });
                    
                    }
                }

            }

            public void ItemchangedinList(int id) {
               
            }

            public void ListVisibilityChnaged(boolean Showed) {
            
                
            }
        },items,backWidth,PageManager.DeviceHeight -ss2_StripButton.GetStripHeight(),(getWidth()/2 -15-backWidth),false);
        Ayeh.AutoKeyInputAnswer = false;
        
    }
    
    /**
     * Replaces the text view with a fresh one of the kind chosen in settings (mode 0 or 1), laid
     * out below the header and above the soft-button strip. For a 320-pixel screen with a 40-pixel
     * strip and a 30-pixel header, the view is 250 pixels high at top 30. It then loads the doa,
     * attaches the sound manager if one exists and reapplies a reserved reciter.
     */
    private void MakeQDM(int soreh, int ayeh ){
        // Any previous view is detached and cleared first, so only one text view is ever
        // registered with the page.
        if(textManager != null){
            RemoveComponent(textManager);
            textManager.ClearObjects();
            textManager= null;
        }
        int l = 0;
        int t = Theme.GetTheme().GetHeaderHeight();
        int w = PageManager.DeviceWidth;
        int h = PageManager.DeviceHeight -ss2_StripButton.GetStripHeight() -t;
        switch(SettingStore.GetIns().GetQuranDisplayMode()){
            case 0:
                textManager = new DispBlocky_NoMean(this,l,t,w,h);
                break;
            case 1:
                textManager = new DispBlocky_WithMean(this,l,t,w,h);
                break;
        }  
       
        textManager.SetEvent(new DoaTextManager.Events(){
            @Override
            public void Touched(boolean Newayeh){
                SManger.ManageTouch(Newayeh);
            }
            
            @Override
            public void NextFaraz(){
                SManger.nextfarza();
            }
            
            @Override
            public void PriorFaraz(){
                SManger.priorfarza();
            }
            
            // Doa changes reported by the text view go through onSorehChanged only when the new
            // doa differs from the stored one.
            public void SorehChanged(int nsid){ 
                if(nsid != sor) onSorehChanged(nsid);
            }
           
        });
       
        textManager.LoadSorehAyeh(soreh, ayeh, null);
        textManager.SetDirection(SettingStore.GetIns().GetQuranDisplayDirection()==1);
        // Null only on the first call from a constructor; later rebuilds must point the existing
        // sound manager at the new view.
        if(SManger != null){                                             
            SManger.SetIProvider(textManager);            
        }  
     
        // The reserved reciter is reapplied only when the sound manager is not silent, and it is
        // cleared either way only after use, so a silent rebuild keeps it pending.
        if(REservedQari != -1 && !SManger.SILENT){
            SManger.SetQariid(REservedQari);
            REservedQari = -1;
        }
    }
    
    
    
    public void SetDefaultQari(int qid){
        SManger.SetQariid(qid);
    }
    
    
    public void SetSearch(String Value){
        textManager.SetSearchWord(Value);
    }
    
    /**
     * Refills the existing ayeh picker after a doa change, with the same 1..n labelling as
     * LoadAyeh; it does nothing before the picker or the view exists.
     */
    private  void ReLoadAyeh(){
        if(textManager != null && Ayeh != null){
            int ayc = DoaTextManager.getayc(textManager.sorehid);
            String[] items = new String[ayc];
            for(int i = 1;i<=ayc;i++){
                items[i-1] = ""+i; 
            }
            Ayeh.ResetList(items);
        }
    } 
    
    /**
     * Builds every part of the page except the text view: the soft buttons, the header label, both
     * combos, the ayeh picker, the sound manager, the menu, the translation and commentary
     * managers, the dialogs and the timer. The picker and the sound manager read textManager, so
     * MakeQDM must have run before this.
     */
    private  void inti(int position, final BaseCanvas owner) {   
        
        ss2_StripButton sb = new ss2_StripButton(this);
        // The header label draws the combos itself, because both have AutoPaint turned off; the
        // reciter combo is skipped until it exists.
        ss2_translabel bk1 = new ss2_translabel(ThisPage(),0,0,getWidth(),Theme.GetTheme().GetHeaderHeight(),new ss2_translabel.Events(){
            public void Draw(Graphics g,int l,int t,int w,int h){
                Theme.GetTheme().DrawHeader(g);
                if(QariSelect != null){
                    QariSelect.Draw(g);
                }
                DispModeSelect.Draw(g);
            }
        });  
        
      
        
        // Back button: closes this page and shows the page that opened it.
        sb.AddSimpleButton("بازگشت",new ss2_StripButton.onclicksimple(){
            public boolean Clicked(){            
                Close();   
                PageManager.Pm.Show(owner);
                return true;
            }
        },0);
        
        
        
        sb.AddSimpleButton("امکانات",new ss2_StripButton.onclicksimple(){
            public boolean Clicked(){
                // Playback is paused before the menu opens; PauseForOpenMenue records whether it
                // was playing so that Hide can tell.
                PauseForOpenMenue();
                uprisingMenu.show();
             
                return true;
            }
        },2);   
        
        SetupQariCombo();  
        
        // Two-row combo choosing between the display modes MakeQDM knows; a row's text uses the
        // highlight font when act is true.
        DispModeSelect = new ss2_AdvancedCombo(ThisPage(),null,0,new ss2_AdvancedCombo.AdvancedEvents(){
            public void DrawRow(Graphics g,int clipl,int clipt,int clipw,int cliph,int id,int yoff,boolean act){
                String[] content = new String[]{"بلوکی بدون ترجمه","بلوکی با ترجمه"};
                if(act){        
                    CommonPainter.GetWft().DrawCenter(g,content[id],clipl,clipt+(cliph-CommonPainter.Getft().MaxLineHeight())/2,clipw);
                }else{
                    CommonPainter.Getft().DrawCenter(g,content[id],clipl,clipt+(cliph-CommonPainter.Getft().MaxLineHeight())/2,clipw);
                }
            }
            // Changing mode saves the reciter, stores the new mode first (MakeQDM reads it), tears
            // down the old view, which also saves doa and ayeh into sor and aye, then rebuilds at
            // that spot.
            public void ItemchangedCommite(int id){
                if(SManger != null){
                    REservedQari = SManger.Curghari;
                }
                SettingStore.GetIns().SetQuranDMode(id);
                DestroyPage();
                MakeQDM(sor,aye);
                
                textManager.BringFirst();
                Repaint();
            }
            
            public void ItemchangedinList(int id){
            }
            public void ListVisibilityChnaged(boolean Showed){
            }
        },CommonPainter.Getft().MaxLineHeight(),2);
       
        // The mode combo fills the right half of the header minus 10 pixels and is centred
        // vertically; the reciter combo uses the left half.
        DispModeSelect.left = (getWidth() / 2)+10;
        DispModeSelect.top = (Theme.GetTheme().GetHeaderHeight() -DispModeSelect.height)/2;
        DispModeSelect.width = getWidth() / 2 -10;
        DispModeSelect.AutoKeyInputAnswer = false;
        DispModeSelect.AutoTouchInputAnswer = true;
        DispModeSelect.AutoPaint = false;
        DispModeSelect.SetSelected(SettingStore.GetIns().GetQuranDisplayMode());
        
        String[] Vals = new String[604];
        for(int i = 0;i<604;i++){
            Vals[i] = ""+(i+1);
        }
        
        
       
        int menuWidth = CommonPainter.Getft().GetStringWidth("امکانات")+15;
        
        LoadAyeh();
                 
        
        
        // The sound manager is created after the text view and the picker, so playback has a
        // provider from the start.
        SManger = new SoundManagerIII(this,textManager,new SoundManagerIII.Events(){
            // Mirrors a reciter change made by the sound manager into the combo by searching
            // QariResultArr for the new id; if it is not found, the combo keeps its selection.
            public void onQariChanged(int newqari){
                if(QariResultArr != null){
                    for(int i = 0;i<QariResultArr.length;i++){
                        if(newqari == QariResultArr[i]){
                            if(QariSelect != null){
                                QariSelect.selected = i;
                            }
                            break;
                        }
                    }
                }
            }
        });
        
        
        // Submenu labels by menu id; only ids 1, 4, 5 and 6 have submenus, and the array length
        // matches the 13 entries passed below.
        String[][] S = new String[][]{
            null,
            {"انتقال به فراز (#)","انتقال به دعا"},
            null,
            null,
            {"تکرار قرائت","ترتيب قرائت"},
            {"ارسال SMS","ارسال MMS","ذخيره در حافظه تلفن همراه"},
            {"جستجو","جستجوي بعدي (1)","جستجوي قبلي (3) "},
            null,
            null,
            null,
            null,
            null,
            null
        }; 
      
        uprisingMenu = new ss2_UpriseMenue(this,gi(2), 13, S,
        new ss2_UpriseMenue.Event(){
            public void onSelected(int id) {
                if(id == 0){    
                    ShowShenasname();
                }else  if(id == 2){
                    // Commentary exists only for doas up to 54; aye is updated so that a later
                    // rebuild returns to the ayeh being explained.
                    if(textManager.sorehid<=54){
                        aye = textManager.Baseayeh;
                        Tafsir.ShowTafsir(textManager.sorehid,textManager.Baseayeh);
                    }else{
                        MessageBox.ShowMessage("برای این دعا تفسیری وجود ندارد", null);
                    }
                    
                }else if(id == 3){
                    Tarjome.ShowTarjome(textManager.sorehid, textManager.Baseayeh);
                }else if(id == 7){
                    // Pages opened from here are preceded by Weak, which tears down the text view;
                    // ReEnterPage rebuilds it on return.
                    Weak();
                    newDisplaySetting nds = new newDisplaySetting(ThisPage());
                    PageManager.Pm.Show(nds);
                }else if(id == 9){
                    SManger.Volume();
                }else if(id== 8){
                    Weak();
                    newTextSettings ns = new newTextSettings(PageManager.Pm.CurentPage);
                    PageManager.Pm.Show(ns);
                }else if(id== 10){
                    CommonPainter.loadhelp(ThisPage(), GA(573));
                }else if(id==11){
                    NewDoaDisplay.this.Close();
                    PageManager.Pm.Show(owner);
                }else if(id== 12){
                    Close();
                    PageManager.Pm.Show(new ExitSms());
                }
                    
              
            }

            public void onSubSelected(int id,int subid) {
                if(id == 1) {
                    
                    
                    if(subid== 0){
                        GotoAyeh();
                    }else if(subid == 1){
                                      
                        // Asks for a doa number (input limits 1 and 54, starting from the current
                        // doa).
                        final ss2_PopInputNumberic pi = new ss2_PopInputNumberic(ThisPage());
                        pi.Show("\u0634\u0645\u0627\u0631\u0647 \u062f\u0639\u0627\u064a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f",new ss2_PopInputNumberic.ResutEvent(){
                            public void OnOk(final int val){
                                
                                // Playback is stopped rather than paused, because the jump may
                                // load a different doa.
                                SManger.stop();  
                                // Captured before the jump so the completion callback can tell
                                // whether the doa actually changed.
                                final int sorehBeforeJump = textManager.sorehid;
                                textManager.GotoDoa(val,0,new OnComplete(){
                                    public void Completed(){
                                        // After the jump the end bounds cover the whole new doa,
                                        // ending at its last ayeh as reported by getayc.
                                        SManger.FinalSoreh = textManager.sorehid;
                                        SManger.FinalAyeh = DoaTextManager.getayc(textManager.sorehid);
                                        // A different doa goes through onSorehChanged, which
                                        // resets the sound manager; the same doa only needs
                                        // playback restarted.
                                        if(sorehBeforeJump != val){                                          
                                            onSorehChanged(val);
                                        }else{
                                            SManger.ReStartPlaying();                                            
                                        }
                                    }
                                });
                                 // The popup is removed right away, while the completion callback
                                 // may still be pending.
                                 OnCancell();
                            }
                            
                            public void OnCancell(){
                                ThisPage().RemoveComponent(pi);
                            }
                            
                        },1,54,3,textManager.sorehid);

                    }
                    
                }
                if(id== 4){
                    if(subid == 0){
                        
                        final ss2_PopInputNumberic pi = new ss2_PopInputNumberic(ThisPage());
                        pi.Show("تعداد تکرار را وارد نماييد",new ss2_PopInputNumberic.ResutEvent(){
                            public void OnOk(int val){
                                // Sets the repeat count read back by GetPlayLoop, which also seeds
                                // the input next time.
                                SManger.SetPlayloop(val);
                                OnCancell();
                            }
                            
                            public void OnCancell(){
                                ThisPage().RemoveComponent(pi);
                            }
                            
                        },1,999,3,SManger.GetPlayLoop());
                    }else if(subid == 1){
                        SManger.SelectState();
                    }
                }else if(id== 5){
                    // Sub ids 0 and 1 both open the send page, which receives subid to tell them
                    // apart; sub id 2 opens the range picker for saving.
                    if(subid < 2){
                        // Local copies shadow the sor and aye fields, so the saved resume point is
                        // left to DestroyPage called from Weak.
                        int sor = textManager.sorehid;
                        int aye = textManager.Baseayeh;
                        Weak();
                        newSelectTextQuranForSend  fs = new newSelectTextQuranForSend(ThisPage(),subid,sor,aye);
                        PageManager.Pm.Show(fs);
                    }else if(subid == 2){
                        
                        int sor = textManager.sorehid;
                        int aye = textManager.Baseayeh;
                        Weak();
                        newSelectRangeForSave ms = new newSelectRangeForSave(ThisPage(), sor, aye);
                        PageManager.Pm.Show(ms);
                    }
                }else if(id== 6){
                    if(subid ==0){
                        String[] Checx = new String[]{"عين کلمه","کلمات مشابه"};
                        final ss2_checkInputStringDialog SB = new ss2_checkInputStringDialog(ThisPage());
                        SB.Show("عبارت و نوع جستجو را مشخص نماييد",textManager.GetSearch(),Checx,new ss2_checkInputStringDialog.Event() {

                            public void Okd(String Val,boolean[] Status) {
                                textManager.SetSearchWord(Val);
                                // Searches forward within the view's bounds; a negative position
                                // means no match, and the mode is remembered only when a match is
                                // found.
                                int pos = textManager.FindForwardWord(textManager.BeginBound,textManager.EndBound, Val, Status[0]);
                                if(pos < 0 ){
                                    ShowMessage("عبارت مورد نظر در متن يافت نشد");
                                }else{
                                    textManager.GotoLineContainingPosition(pos);
                                    LastEinSearch = Status[0];
                                }
                                Canceled();                      
                            }

                            public void Canceled(){
                                ThisPage().RemoveComponent(SB);
                            }
                        });

                    }else if(subid == 1){   
                        // Next and prior search need a search word set first; an empty word only
                        // shows a prompt.
                        if(textManager.GetSearch().equals("")){
                            ShowMessage("ابتدا عبارت و نوع جستجوي آنرا مشخص نماييد");
                        }
                        else if(!textManager.SearchNext(LastEinSearch)){
                            ShowMessage("يافت نشد");
                        }
                    }else if(subid==2){
                        if(textManager.GetSearch().equals("")){                           
                            ShowMessage("ابتدا عبارت و نوع جستجوي آنرا مشخص نماييد");
                        }
                        else if(!textManager.SearchPrior(LastEinSearch)){
                            ShowMessage("يافت نشد");
                        }
                    }
                }
            }
        });
      
       
        
        
        // No-op callbacks shared by the translation and commentary managers.
        class Control implements TafsirManager.Afterok,TarjomeManager.Afterok{

            public void Beforeopen() {
           
            }

            public void Afterok() {
              
            }

        }
        Control Con= new Control();
        Tarjome = new TarjomeManager(this);
        Tafsir = new TafsirManager(this);
        Tarjome.AO = Con;
        Tafsir.AO = Con;
        
        
        dialogPopUp = new ss2_DialogPopUp(this);
        
        
        // A non-zero text position from the constructor scrolls to its line once the rest of the
        // page exists.
        if(position != 0){            
            textManager.GotoLineContainingPosition(position);
        } 
        MessageBox = new ss2_DialogPopUp(this);

        // The timer only does work while jhchanged or jhDisplay is set. With jhchanged set, six
        // ticks raise JHLevel from 0 to 6, switch jhDisplay on and stamp the time. On each later
        // tick more than 3000 ms after that stamp, the display is switched off and the counter is
        // reset to 0.
        timer2= RegisterTimer(100,new timerStore.timerManager(){
            @Override
            public void Triger(){
                if(jhchanged){
                    JHLevel++;
                    if(JHLevel>=6){  
                        jhdisplaytimeout = System.currentTimeMillis();
                        jhDisplay = true;
                        jhchanged= false;
                    }
                    Repaint();
                    
                }else if(jhDisplay){
                    
                   if(System.currentTimeMillis()-jhdisplaytimeout>3000){
                       jhDisplay = false;
                       JHLevel = 0;
                   }
                }
            }
        });
        
        
    }
    
    /**
     * Shows a message in the shared dialog; its OK callback does nothing, so the dialog itself
     * handles dismissal.
     */
    private void ShowMessage(String mes){    
        dialogPopUp.ShowMessage(mes,new ss2_DialogPopUp.MessageEvents(){
            public void OnOk(){           
            }
        });
    }
    
    Image[] qariImages;
    /**
     * Draws one reciter row: an image on the right and the name in the remaining width. Row id
     * equal to QariResultArr.length is the extra silent row, drawn with image 5; for QariResultArr
     * {0,2,4}, rows 0 to 2 show reciters 0, 2 and 4 and row 3 is silent.
     */
    private void DrawQaries(Graphics g, int id,int l ,int t,int w,int h,int yoff,boolean act){
        try{
            int imageIndex;
            String qariName;
            if(id!= QariResultArr.length){
                imageIndex = QariResultArr[id];
                qariName = SoundManagerIII.GetName(imageIndex);
            }
            else{
                imageIndex = 5;
                qariName = "حالت سکوت";                 
            }
            
            g.setClip(l , t + yoff,w, h);                
            // The six images are loaded on first draw and dropped by DestroyPage, so reciter ids
            // used as indexes must lie in 0..5.
            if(qariImages == null){
                qariImages = new Image[6];
                for(int j = 0;j<6;j++){
                    qariImages[j] = DImage.createImage("/QuranPage/QA/"+j+".png");
                }
                             
            }
            
            
            g.drawImage(qariImages[imageIndex],l+w-5,(h-qariImages[imageIndex].getHeight())/2 + t,Graphics.RIGHT|Graphics.TOP);
        
        
            if(act){
                CommonPainter.GetWft().ClipRect(l , t + yoff,w, h);
                CommonPainter.GetWft().DrawTextLine(g,qariName,l,t+(h-CommonPainter.Getft().MaxLineHeight())/2 ,w-qariImages[imageIndex].getWidth()-10);
                CommonPainter.GetWft().DisableClipRect();
            }
            else{
                CommonPainter.Getft().ClipRect(l , t + yoff,w, h);
                CommonPainter.Getft().DrawTextLine(g,qariName,l,t+(h-CommonPainter.Getft().MaxLineHeight())/2 ,w-qariImages[imageIndex].getWidth()-10);
                CommonPainter.Getft().DisableClipRect();
            }
        }finally{
            ThemeManager.ReClip(g);        
        }
    }
    
    
    @Override
    public void Weak(){
        DestroyPage();
        super.Weak();
        System.gc();
    }
    
    @Override
    protected void paint(Graphics g){     
        // Keeps the picker in step with scrolling: when the view's base ayeh moves, the picker is
        // set to it with paging disabled, so no jump is triggered.
        int ay = textManager.Baseayeh;
        if(curAyeh != ay){
            curAyeh = ay;            
            disbalepaging = true;
            Ayeh.SetSelected(ay-1);
            disbalepaging = false;
        }
        ThemeManager.ReClip(g);
        // The background is filled before the components paint over it.
        g.setColor(0xbce3ef);
        g.fillRect(0,0,getWidth(),getHeight());
        super.paint(g);
    }

    public void PostPaint(Graphics g)
    {
        super.PostPaint(g);
        
       
    }

    public boolean Press(int x, int y)
    {
        return super.Press(x, y);
    }

    public boolean Release(int x, int y)
    {
        return super.Release(x, y);
    }
 
    public boolean Drag(int x, int y)
    {
        return super.Drag(x, y);
    }

    public void ClearObjects()
    {
        super.ClearObjects();
    }
    
  
    
    /**
     * Doa and ayeh to rebuild at; the constructors set them, and DestroyPage and onSorehChanged
     * update them.
     */
    int sor=0;
    int aye = 0;
    
    @Override
    public void ReEnterPage(BaseCanvas Prepage){
        MakeQDM(sor,aye);
        textManager.BringFirst(); 
        DispModeSelect.SetSelected(SettingStore.GetIns().GetQuranDisplayMode());
        super.ReEnterPage(Prepage);
       
    }
    
    /**
     * Creates the reciter combo in two asynchronous steps: the root lookup, then the list of
     * reciters for the current doa. The combo has one row per reciter plus a final silent row.
     * Exceptions from the lookup are caught, so the combo may simply stay null.
     */
    private void SetupQariCombo(){
        SoundManagerIII.CalcRoot(new OnComplete(){
            public void Completed(){
               try{
                        SoundManagerIII.GetQaries(textManager.sorehid,new SoundManagerIII.QariCalcComplete(){
                            public void Completed(int[] Res){
                            
                                QariResultArr = Res;
                                QariSelect = new ss2_AdvancedCombo(ThisPage(),null,0,new ss2_AdvancedCombo.AdvancedEvents(){
                                    public void DrawRow(Graphics g,int clipl,int clipt,int clipw,int cliph,int id,int yoff,boolean act){
                                        DrawQaries(g, id,clipl,clipt,clipw,cliph,yoff,act);
                                        
                                    }
                                    public void ItemchangedCommite(int id){
                                        
                                        // Any row past the reciter list is the silent row.
                                        if(id >= QariResultArr.length ){
                                            SManger.SilentMode();
                                        }else{
                                            SManger.SetQariid(QariResultArr[id]);
                                        }
                                        
                                    }
                                    public void ItemchangedinList(int id){
                                       
                                    }
                                    public void ListVisibilityChnaged(boolean Showed){
                                    }
                                },CommonPainter.Getft().MaxLineHeight(),Res.length+1);
                                
                                QariSelect.left = 0;
                                QariSelect.top = (Theme.GetTheme().GetHeaderHeight() -QariSelect.height)/2;
                                QariSelect.width = (getWidth() / 2)-10;
                                QariSelect.AutoKeyInputAnswer = false;
                                QariSelect.AutoTouchInputAnswer = true;
                                QariSelect.AutoPaint = false;
                            }
                        });
                    }catch(Exception e){
                        
                    }
            }
        });
    }
    
    
    /**
     * Saves the current doa and ayeh and the reciter for the next MakeQDM, unregisters and clears
     * the text view, and drops the cached reciter images; textManager is null afterwards, so a
     * rebuild must follow before any painting.
     */
    private void DestroyPage(){
        sor = textManager.sorehid;
        aye = textManager.Baseayeh;
        coms.removeElement(textManager);
        if(SManger != null){
            REservedQari = SManger.Curghari;
        }
        textManager.ClearObjects();
        textManager = null;
        qariImages = null;
    }
    
    
    @Override
    protected boolean HandleKeys(int Keycode){
        if(DispModeSelect.IsComboOpen()){
            DispModeSelect.HandleKeys(Keycode);
            return true;
        }else if(QariSelect != null && QariSelect.IsComboOpen()){
            QariSelect.HandleKeys(Keycode);
            return true;
        }else  if(super.HandleKeys(Keycode)){
            return true;
        }else if(Keycode == 35){
            GotoAyeh();
            
            return true;
        }else if(Keycode == 55){
            if(QariSelect != null){
                QariSelect.OpenCombo();
            }
           
            return true;
        }else if(Keycode == Canvas.KEY_NUM9){
            if(DispModeSelect != null){
                DispModeSelect.OpenCombo();
            }

            return true;
        }else if(Keycode == 49){
            if(!textManager.SearchNext(LastEinSearch)){
                ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
            }
            return true;
        }else if(Keycode == 51){
            if(!textManager.SearchPrior(LastEinSearch)){
                ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
            }
            return true;
        }else if(Keycode == Canvas.KEY_STAR) {          
            ShowShenasname(); 
            return true;
        }else if(Keycode == Canvas.KEY_NUM0){
            CommonPainter.loadhelp(this, GA(573));
            return true;
        }
        
        
        return false;
    }
    
    /**
     * Shows the text view's information text for the current doa in a message box.
     */
    private void ShowShenasname(){
        ShowMessage(textManager.GetInfo());
    }
    
    /**
     * Marks the pause as menu-caused only when PauseifPlay reports that playback was running, so
     * Hide does not pause a player that was already stopped.
     */
    private void PauseForOpenMenue(){
        if(SManger.PauseifPlay()){
            PausedByMenue = true;
        }
    }
    

    @Override
    protected String ImageById(int id) {
        if(id == 0){
            return "?LabelJH.png";
        }else if(id == 2){
            return "~/DTIcons.png";
        }else{
            return super.ImageById(id);
        }
    }
    
    private boolean PausedByMenue = false;
    @Override
    public void Hide(){
        if(PausedByMenue){
            PausedByMenue = false;
            PausedForExit = true;
            SManger.PausePlaying();
        }        
        super.Hide();
    }
    
    /**
     * Brings the page in line with a new doa: the reciter list depends on the doa, so the combo is
     * discarded and rebuilt asynchronously. The ayeh picker is refilled and set to the view's ayeh
     * without triggering a jump. The pause flags are cleared and the sound manager is reset.
     */
    public void onSorehChanged(int soreh){
         
       
        if(QariSelect != null){
            RemoveComponent(QariSelect);
            QariSelect.ClearObjects();
        }
        QariSelect = null;
        SetupQariCombo();
     
        sor = textManager.sorehid;
        ReLoadAyeh();
        disbalepaging =true;
        if(Ayeh!= null){
            Ayeh.SetSelected(textManager.Baseayeh -1);
        }
        disbalepaging = false;
        PausedByMenue = false;
        PausedForExit = false;
   
        if(SManger != null){
            SManger.Reset();
        }
	
        	
    } 
     
    public void setDEfaultTextTarjomeSound() {
        SManger.SetTextMeaningplaying();
    }
    
    
    public void setJustTarjomeSound() {
        SManger.SetJustMeaningplaying();
    }
    
     /**
      * Pauses as for the menu, then asks for an ayeh number of the current doa, with 1 and the
      * doa's ayeh count as limits and the current ayeh as the start value; the prompt also states
      * the count.
      */
     private void GotoAyeh(){
        PauseForOpenMenue();
        final ss2_PopInputNumberic pi = new ss2_PopInputNumberic(ThisPage());
        pi.Show("\u0634\u0645\u0627\u0631\u0647 \u0641\u0631\u0627\u0632 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f\n"
                    + "تعداد فرازهای این دعا"+ textManager.ayehcount,new ss2_PopInputNumberic.ResutEvent(){
            public void OnOk(int val){
                SManger.PauseifPlay();
                // As with the picker, playback restarts only once the jump completes, and the
                // popup is removed without waiting for it.
                textManager.GotoAyeh(val,new OnComplete(){
                    public void Completed(){
                        SManger.ReStartPlaying();
                    }
                });
                OnCancell();
            }
                                
            public void OnCancell(){
                ThisPage().RemoveComponent(pi);
            }
                                
        },1,textManager.ayehcount,3,textManager.Baseayeh);
    }

    
   

}
