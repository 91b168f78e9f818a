/*
 * Adapts SimpleDoaRender to the Nazanin font of a given size. Lines use the maximum line height,
 * top spacing depends on the size, and three character codes get fixed contextual forms. Two of
 * those forms borrow the glyph parameters of existing ones.
 */
package ralbebex.sdk;

public class NazaninRenderer extends SimpleDoaRender{

   
      public NazaninRenderer(int size){

        super("/Nazanin/"+ size);
        FontSize = size;

        
    }

    protected int LineHeight() {

       return MaxLineHeight();
    }



   public int GetTopSpacing(){
        // Sizes 1, 2 and 3 give 0, 1 and 2; any other size gives 1.
        switch(FontSize){
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
        }

        return 1;
    }



      @Override
    protected int FindCodeContexual(int code, int contexual, int[] Array,int pos) {

            // For 0x649, contexual 3 and 4 return 0xfbe9 and 0xfbe8. FindParameters draws these
            // with the parameters of 0xfef4 and 0xfef3, the forms that 0x64a and 0x6cc return for
            // the same contexual values.
            if(code==0x649){
                switch(contexual){
                    case 1:
                        return 0xfef1;
                    case 2:
                        return 0xfef2;
                    case 3:
                        return 0xfbe9;
                    case 4:
                        return 0xfbe8;
                }
            }

            if(code==0x64a || code==0x6cc){
                switch(contexual){
                    case 1:
                        return 0xfef1;
                    case 2:
                        return 0xfef2;
                    case 3:
                        return 0xfef4;
                    case 4:
                        return 0xfef3;
                }
            }

            int v= super.FindCodeContexual(code, contexual, Array,pos);
            
           // For other codes, a negative base result becomes the negated input code when contexual
           // is 1 or 4. When contexual is 1, a non-negative result is replaced by the code itself.
           if(contexual == 1){
                
                return v<0?-code:code;
                
            }else if(v<0 && contexual == 4){
                return -code;
            }

           return v;
           
    }

  @Override
    protected boolean isinAppendix(int code) {

        return false;
    }

     @Override
    protected QuranicFont.GlyphParameters FindParameters(int page,int code) {

        // page and code combine as page*256+code. The two borrowed glyphs have lh cut to two
        // thirds, so 30 becomes 20.
        int v = (page << 8) | code;

        if (v == 0xfbe9) {


            QuranicFont.GlyphParameters gp = FindParameters(0xfe,0xf4);

            gp.lh = gp.lh * 2 / 3;

            return gp;
        } else if (v == 0xfbe8) {
            
            QuranicFont.GlyphParameters gp = FindParameters(0xfe,0xf3);

            gp.lh = gp.lh * 2 / 3;

            return gp;
        }


        return super.FindParameters(page, code);
    }




   


}
