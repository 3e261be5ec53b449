/*
 * Draws a J2ME screen's text through a Graphics context: a vertical menu with one highlighted row,
 * and two help pages that each put a centred bold title over left-aligned small plain lines. The
 * methods are static and keep no state of their own. Each one sets its own font and colour, so the
 * passed Graphics is left with whatever was set last.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class Menu
    { public static void drawMenu(Graphics g,String lt[],int ni,int startY,int selected,int step)
        { // Rows are 16 pixels apart starting at startY, so row 2 sits at startY+32; lt[0] is the
          // top row.
          for(int i=0;i<lt.length;i++)
             { 
	       // Only the row whose index equals selected gets the yellow shadow and red text, so a
	       // selected value outside 0 to lt.length-1 leaves every row in the normal style.
	       if(i==selected)
	        { g.setFont (Font.getFont          
                        (Font.FACE_SYSTEM,
                         Font.STYLE_BOLD, 
                         Font.SIZE_SMALL));
         

		   // shadow one pixel down-right, then the text itself
		   g.setColor(255,255,0);   
                   g.drawString(lt[i],ni+1,(startY+(16*i))+1,Graphics.TOP|Graphics.LEFT);
 		   g.setColor(236,30,30);   
                   g.drawString(lt[i],ni,startY+(16*i),Graphics.TOP|Graphics.LEFT);
		 }
               else
	         { g.setFont (Font.getFont          
                        (Font.FACE_SYSTEM,
                         Font.STYLE_BOLD, 
                         Font.SIZE_SMALL));
		   // Unselected rows get a white shadow under navy text; the font is the same as the
		   // selected row's, so rows differ only in colour.
		   g.setColor(255,255,255);   
                   g.drawString(lt[i],ni+1,(startY+(16*i))+1,Graphics.TOP|Graphics.LEFT);
 		   g.setColor(0,0,128);  
                   g.drawString(lt[i],ni,startY+(16*i),Graphics.TOP|Graphics.LEFT);
		 } }
         }
      
         
         
       public static void drawGame2Play(Graphics g,String lt[],int w,int h, int y) 
        {
         int  startX  = 10;
         
              
       
         // Black is set once here and serves both the title and the body lines.
         g.setColor(0);
         g.setFont (Font.getFont
                        (Font.FACE_SYSTEM,
                         Font.STYLE_BOLD,
                         Font.SIZE_MEDIUM));
         
         
         g.drawString("Game2play ",w/2,y,   Graphics.TOP|Graphics.HCENTER);
         
         
         g.setFont(Font.getFont
                       (Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL));
         
         int startY = y+20;
         
          for(int i=0;i<lt.length;i++)
             {  g.drawString(lt[i],startX,startY+(12*i),Graphics.TOP|Graphics.LEFT);
         
         }
        
        
        }  
      public static void drawHow2Play(Graphics g,String lt[],int w,int h) 
        { int startX = 20;
         // Unlike drawGame2Play, positions are fixed: the title sits at y 80 and the body starts
         // at 100, so the line at index 3 lands at 136.
         int startY = 100;
        
         
         g.setColor(0);
         g.setFont (Font.getFont
                        (Font.FACE_SYSTEM,
                         Font.STYLE_BOLD,
                         Font.SIZE_MEDIUM));
                          
         
         g.drawString("How2play ",w/2,80,   Graphics.TOP|Graphics.HCENTER);
          
          
         g.setFont(Font.getFont
                       (Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL));
         
         
          for(int i=0;i<lt.length;i++)
             {  g.drawString(lt[i],startX,startY+(12*i),Graphics.TOP|Graphics.LEFT);
         
         }
        
        
        }
       }
