/*
 * Draws a run whose characters come from a string loaded at construction rather than from document
 * content, and treats the whole run as one unit for caret mapping. loadText fills text from the
 * sibling tagged pageBreakTag, using the nearest LayoutContainer's box; subclasses override
 * loadText to pick another source.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Element;
import com.tf.write.model.Direction;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.layout.ContainerBox;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;

import java.awt.Rectangle;
import java.awt.Shape;

public class TextRunView3 extends TextRunView2 {
   protected String text = null;

   /**
    * loadText runs inside this constructor, so a subclass override runs before that subclass's own
    * field initializers and should only set text.
    */
   public TextRunView3(TextLineView tlv, Element elem) {
      super(tlv, elem);
      this.loadText(elem);
   }

   protected void loadText(Element elem) {
      Element runElem = TableNavigator.findSiblingByTag(elem.getParentElement(), elem.getStartOffset() + 1, TableNavigator.pageBreakTag);
      this.text = ((EditorView)this.view.getContainer()).getFieldText(runElem, this.getLayout());
   }

   // Walks up the view tree to the nearest layout container.
   protected ContainerBox getLayout() {
      for(ChildView child = this.view; child != null; child = child.getParent()) {
         if (child instanceof LayoutContainer) {
            return (ContainerBox)child.getLayout();
         }
      }

      return null;
   }

   /**
    * Cached in cachedWidth once it is non-negative; the word spacing at the run start is added to
    * the width up to the end.
    */
   public float getPreferredWidth() {
      if (this.cachedWidth >= 0.0F) {
         return this.cachedWidth;
      } else {
         this.cachedWidth = this.getWidthUpTo(this.getEndOffset()) + this.view.getWordSpacingAt(this.getStartOffset());
         return this.cachedWidth;
      }
   }

   /**
    * pos is absolute while text is indexed from the run start, so a pos outside the run throws
    * StringIndexOutOfBoundsException.
    */
   protected char getCharAt(int pos) {
      int offset = pos - this.getStartOffset();
      return this.text.charAt(offset);
   }

   protected float getSpaceExtra(int pos) {
      return 0.0F;
   }

   protected float getCharAdvance(int pos) {
      char c = this.getCharAt(pos);
      float advance = TextWidthCalculator.getCharWidth(this.fontMetrics, c, this.element != null ? this.element.getAttributes() : null);
      // ASCII and full-width spaces also take the space expansion
      return c != ' ' && c != 12288 ? advance + this.view.getWordSpacingAt(pos) : advance + this.view.getCharSpacingAt(pos) + this.view.getWordSpacingAt(pos);
   }

   /**
    * Every position maps to a zero-width caret at the run's leading x, matching viewToModel, which
    * returns the start offset for any point. The height is line height plus descent, with the top
    * at baseline minus line height.
    */
   public Shape modelToShape(int pos, Rectangle a, Direction h, boolean forward) throws ErrorCodeException {
      float x = this.view.getWidthUntil(super.getStartOffset());
      int widthSpace = TextWidthCalculator.getLineHeight(this.fontMetrics) + TextWidthCalculator.getDescentHeight(this.fontMetrics);
      Rectangle r = new Rectangle();
      r.setBounds(a);
      r.x = (int)x;
      r.width = 0;
      r.y = r.y + this.getBaselineOffset() - TextWidthCalculator.getLineHeight(this.fontMetrics);
      r.height = widthSpace;
      return r;
   }

   public int viewToModel(float x, float y, Rectangle a, Direction[] h, int rowNum) {
      return this.getStartOffset();
   }

   /**
    * The end follows the loaded text's length, not the element's range.
    */
   public int getEndOffset() {
      return super.getStartOffset() + this.text.length();
   }

   public String getText() {
      return "A";
   }
}
