/*
 * Collects the base64 text of a binary-data element between handleStart and handleEnd and decodes
 * it at the end. Inside the body the bytes are stored with the document builder under "binData"
 * plus the element's name. They are then turned into an image whose type is sniffed from the bytes
 * and put in the drawing group's image pool. binName and reader.binBuffer carry state from start
 * to end, so each start must pair with its end.
 */
package com.tf.write.model;

import com.tf.common.imageutil.ImageData;
import com.tf.common.imageutil.reader.ImageTypeDetector;
import com.tf.common.util.Base64Util;
import com.tf.drawing.util.ImageConverter;
import com.tf.write.debug.DebugLog;

public class BinDataHandler extends AttrHandler {

    /**
     * Create a binary data handler.
     *
     * @param reader owning reader.
     */
    public BinDataHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
        binName = null;
    }

    /**
     * The belonging reader for this handler.
     */
    private final XMLReader reader;

    /**
     * Handle binary data initialization.
     *
     * @param tag the owning tag.
     * @param atts the associated attributes.
     */
    public void handleStart(XML.Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);

        // Within binData, collection starts here with a fresh buffer even when the reader is
        // outside the body.
        if (reader.inBinData) {
            reader.setCollectingBinData(true);
            reader.binBuffer = new StringBuffer();
        }

        // Outside the body no name is read and nothing more is set up.
        if (!reader.inBody) {
            return;
        }

        reader.setCollectingBinData(true);

        AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

        binName = (String) attList.get(AttrNames.NAME);

        if (binName != null) {
            binName.lastIndexOf("/");
        }

        // start a fresh buffer for the encoded data.
        reader.binBuffer = new StringBuffer();
    }

    public void handleEnd(XML.Tag tag) {


        if (reader.inBinData) {
            reader.setCollectingBinData(false);
            String chars = reader.binBuffer.toString();

            // Base64 text comes in groups of four characters; other lengths only dump a stack
            // trace and decoding still goes on.
            if (chars.length() % 4 != 0) {
                Thread.dumpStack();
            }

            Base64Util.decode(chars);
        }

        if (!reader.inBody) {
            if (reader.debugEnabled) {
                System.out.println("body 아닌곳에 binData 가 끝났다!!!!");
            }
            return;
        }

        String chars = reader.binBuffer.toString();

        if (chars.length() % 4 != 0) {
            Thread.dumpStack();
        }

        byte[] data = Base64Util.decode(chars);
        reader.docBuilder.addBinary("binData" + binName, data);

        if (binName != null) {
            int slash = binName.lastIndexOf("//");
            int dot = binName.lastIndexOf(".");
            if (dot < 0) {
                dot = binName.length();
            }

            String s = binName.substring(slash + 2, dot);
            try {
                // These are the type codes passed to ImageData: EMF 4, BMP 0, WMF 3, and JPEG or
                // anything else 1.
                int type = -1;
                if (ImageTypeDetector.isEmf(data)) {
                    type = 4;
                } else if (ImageTypeDetector.isBmp(data)) {
                    type = 0;
                } else if (ImageTypeDetector.isWmf(data)) {
                    type = 3;
                } else if (ImageTypeDetector.isJpeg(data)) {
                    type = 1;
                } else {
                    type = 1;
                }
                // a name that is not a number is handled by the fallback below
                int asid = Integer.parseInt(s);
                // Image failures are printed here, so they never reach the NumberFormatException
                // fallback below.
                try {
                    ImageData im = new ImageData(data, type);
                    if (ImageTypeDetector.isBmp(data) || ImageTypeDetector.isWmf(data)) {
                        im = ImageConverter.convert(im);
                    }
                    ((ImageRegistry) (reader.xmlDocument.getDrawingGroup().getImagePool())).putImage(im, asid);
                } catch (Throwable exc) {
                    exc.printStackTrace();
                }
            } catch (NumberFormatException exc) {
                try {
                    ImageData im = new ImageData(data, 1);
                    int index = reader.xmlDocument.getDrawingGroup().getImagePool().addImage(im);
                    reader.imageIds.put(s, new Integer(index));
                } catch (Throwable e) {
                    if (DebugLog.enabled) DebugLog.report(false);
                }
            }
        }

        // Drop the buffer and stop collecting, so later text is not taken as binary data.
        reader.binBuffer = null;
        reader.setCollectingBinData(false);
    }

    /**
     * The name of the binary data being read.
     */
    private String binName;

}
