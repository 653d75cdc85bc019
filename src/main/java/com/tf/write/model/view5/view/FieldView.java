package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;

/** Makes the item for a field run: its result text. */
final class FieldView {
    private FieldView() {
    }

    static AbstractTextView create(TextLineView line, Element element) {
        return new TextRunView3(line, element);
    }

    /** Whether run is the result of a PAGE or NUMPAGES field (shown per page). */
    static boolean isPageNumber(Element run) {
        String code = getInstruction(run);
        String name = code == null ? "" : code.trim().split("[\\s\\\\]+")[0].toUpperCase();
        return name.equals("PAGE") || name.equals("NUMPAGES");
    }

    /** The instruction of the field whose result holds run, or null when run is no field result. */
    static String getInstruction(Element run) {
        Element parent = run.getParentElement();
        if (parent == null || ModelProperties.getFieldInfo(run.getAttributes()) != null) {
            return null;
        }
        boolean inResult = false;
        int depth = 0;
        for (int i = parent.getElementIndex(run.getStartOffset()) - 1; i >= 0; i--) {
            FieldInfo2 fi = ModelProperties.getFieldInfo(parent.getElement(i).getAttributes());
            if (fi == null) {
                continue;
            }
            if (fi.getType() == FieldInfo2.TYPE_END) {
                depth++;
            } else if (fi.getType() == FieldInfo2.TYPE_BEGIN && depth > 0) {
                depth--;
            } else if (depth == 0 && fi.getType() == FieldInfo2.TYPE_SEPARATE) {
                inResult = true;
            } else if (depth == 0 && fi.getType() == FieldInfo2.TYPE_BEGIN) {
                return inResult ? fi.getText() : null;
            }
        }
        return null;
    }
}
