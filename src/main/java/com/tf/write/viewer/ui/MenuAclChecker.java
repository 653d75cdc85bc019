/*
 * Decides whether a menu action is allowed or restricted by the access-control model, by turning
 * the action key a caller passes into the slash-joined menu label path that the model is queried
 * with. The static table pairs each action key with a path built from resource-bundle labels when
 * the class is initialized. On the first lookup, that table is copied into a lazily created map.
 * Both public checks take the same steps in the same order: map PrintDirect onto DoPrint, resolve
 * the key to its path, ask the current AclModel for an integer permission, and compare that
 * integer with one fixed value. When no model is present, both checks return false.
 */
package com.tf.write.viewer.ui;

import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AclModel;
import com.tf.write.ActionStateProvider;
import com.tf.write.resource.ResourceBundleUtil;

import java.util.HashMap;

/**
 * ACL을 적용 합니다.
 */
public class MenuAclChecker implements ActionStateProvider {

    /** 라벨 캐시 */
    private static HashMap labelCache;

    /** key, 메뉴 경로 쌍 */
    private static String[] menuPathTable = new String[] { 

    /** 메뉴파일 */
    "MenuFile", (String) ResourceBundleUtil.getResources().get("MenuFile"), "NewWrite", (String) ResourceBundleUtil.getResources().get(
            "MenuFile")
            + "/" + (String) ResourceBundleUtil.getResources().get("NewWrite"), "Open",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("Open"), "Close",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("Close"), "Save",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("Save"), "SaveAs",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("SaveAs"),
            "SaveAsPDF", (String) ResourceBundleUtil.getResources().get("MenuFile") + "/"
                    + (String) ResourceBundleUtil.getResources().get("SaveAsPDF"), "PageSetup",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("PageSetup"),
            "PrintPreview", (String) ResourceBundleUtil.getResources().get("MenuFile") + "/"
                    + (String) ResourceBundleUtil.getResources().get("PrintPreview"), "DoPrint",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("DoPrint"),
            "SendAttachedMail", (String) ResourceBundleUtil.getResources().get("MenuFile") + "/"
                    + (String) ResourceBundleUtil.getResources().get("SendAttachedMail"), "DocumentInfo",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("DocumentInfo"),
            "MenuFileRecent",
            (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("MenuFileRecent"),
            "Exit", (String) ResourceBundleUtil.getResources().get("MenuFile") + "/" + (String) ResourceBundleUtil.getResources().get("Exit"),

            /** 메뉴편집 */
            "MenuEdit", (String) ResourceBundleUtil.getResources().get("MenuEdit"),
            "Undo",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Undo"),
            "Redo",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Redo"),
            "Cut",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Cut"),
            "Copy",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Copy"),
            "Paste",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Paste"),
            "MenuClear",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("MenuClear"),
            "ClearFormat", (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/"
                    + (String) ResourceBundleUtil.getResources().get("MenuClear") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ClearFormat"), "ClearContent",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("MenuClear") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ClearContent"), "SelectAll",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("MenuClear") + "/"
                    + (String) ResourceBundleUtil.getResources().get("SelectAll"), "Find",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Find"), "Replace",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Replace"), "Goto",
            (String) ResourceBundleUtil.getResources().get("MenuEdit") + "/" + (String) ResourceBundleUtil.getResources().get("Goto"),

            /** 메뉴보기 */
            "MenuView", (String) ResourceBundleUtil.getResources().get("MenuView"),
            "MenuTool",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTool"),
            "ShowHideToolBarStandard", (String) ResourceBundleUtil.getResources().get("MenuView") + "/"
                    + (String) ResourceBundleUtil.getResources().get("MenuTool") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ShowHideToolBarStandard"), "ShowHideToolBarFormat",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTool") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ShowHideToolBarFormat"), "ShowHideToolBarOutlining",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTool") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ShowHideToolBarOutlining"), "ShowHideToolBarTable",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTool") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ShowHideToolBarTable"), "ShowHideToolBarDrawing",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTool") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ShowHideToolBarDrawing"), "ShowHideRuler",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("ShowHideRuler"),
            "ShowHideParaMark",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("ShowHideParaMark"),
            "ViewHeaderFooter",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("ViewHeaderFooter"),
            "ViewFootnotes",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("ViewFootnotes"),
            "FullScreen", (String) ResourceBundleUtil.getResources().get("MenuView") + "/"
                    + (String) ResourceBundleUtil.getResources().get("FullScreen"), "ZoomSelect",
            (String) ResourceBundleUtil.getResources().get("MenuView") + "/" + (String) ResourceBundleUtil.getResources().get("ZoomSelect"),

            /** 메뉴삽입 */
            "MenuInsert", (String) ResourceBundleUtil.getResources().get("MenuInsert"), "InsertBreak",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertBreak"),
            "InsertPageNumberFrame", (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/"
                    + (String) ResourceBundleUtil.getResources().get("InsertPageNumberFrame"), "InsertDateTime",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertDateTime"),
            "InsertField",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertField"),
            "InsertSymbol",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertSymbol"),
            "FieldNumber",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("FieldNumber"),
            "Reference",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("Reference"),
            "InsertFootnote", (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/"
                    + (String) ResourceBundleUtil.getResources().get("Reference") + "/"
                    + (String) ResourceBundleUtil.getResources().get("InsertFootnote"), "Caption",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("Reference") + "/"
                    + (String) ResourceBundleUtil.getResources().get("Caption"), "CrossReference",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("Reference") + "/"
                    + (String) ResourceBundleUtil.getResources().get("CrossReference"), "IndexAndTables",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("Reference") + "/"
                    + (String) ResourceBundleUtil.getResources().get("IndexAndTables"), "InsertPicture",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertPicture"),
            "InsertClipArt",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertPicture")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertClipArt"), "InsertImage",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertPicture")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertImage"), "DrawingInsertFlickrImage",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("InsertPicture")
                    + "/" + (String) ResourceBundleUtil.getResources().get("DrawingInsertFlickrImage"), "TextBoxHorizontal",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/"
                    + (String) ResourceBundleUtil.getResources().get("TextBoxHorizontal"), "BookMark",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("BookMark"),
            "DoHyperlink",
            (String) ResourceBundleUtil.getResources().get("MenuInsert") + "/" + (String) ResourceBundleUtil.getResources().get("DoHyperlink"),

            /** 메뉴서식 */
            "MenuFormat", (String) ResourceBundleUtil.getResources().get("MenuFormat"), "Font",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("Font"),
            "Paragraph",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("Paragraph"),
            "ParagraphList",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("ParagraphList"),
            "OutlineAndShade",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("OutlineAndShade"),
            "InsertColumn",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("InsertColumn"),
            "Tab",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("Tab"), "DropCap",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("DropCap"), "Style",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("Style"),
            "StyleTextbox",
            (String) ResourceBundleUtil.getResources().get("MenuFormat") + "/" + (String) ResourceBundleUtil.getResources().get("StyleTextbox"),

            /** 메뉴도구 */
            "MenuTools", (String) ResourceBundleUtil.getResources().get("MenuTools"), "CheckSpell",
            (String) ResourceBundleUtil.getResources().get("MenuTools") + "/" + (String) ResourceBundleUtil.getResources().get("CheckSpell"),
            "WordCount",
            (String) ResourceBundleUtil.getResources().get("MenuTools") + "/" + (String) ResourceBundleUtil.getResources().get("WordCount"),
            "AutoCorrectOptions",
            (String) ResourceBundleUtil.getResources().get("MenuTools") + "/" + (String) ResourceBundleUtil.getResources().get("AutoCorrectOptions"),
            "Preferences",
            (String) ResourceBundleUtil.getResources().get("MenuTools") + "/" + (String) ResourceBundleUtil.getResources().get("Preferences"),

            /** 메뉴 표 */
            "MenuTable", (String) ResourceBundleUtil.getResources().get("MenuTable"), "MenuTableInsert",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert"),
            "InsertTable",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertTable"), "InsertColumnLeft",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertColumnLeft"), "InsertColumnRight",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertColumnRight"), "InsertRowUp",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertRowUp"), "InsertRowDown",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertRowDown"), "InsertCell",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableInsert")
                    + "/" + (String) ResourceBundleUtil.getResources().get("InsertCell"), "MenuTableDelete",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableDelete"),
            "DeleteTable",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableDelete")
                    + "/" + (String) ResourceBundleUtil.getResources().get("DeleteTable"), "DeleteColumn",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableDelete")
                    + "/" + (String) ResourceBundleUtil.getResources().get("DeleteColumn"), "DeleteRow",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableDelete")
                    + "/" + (String) ResourceBundleUtil.getResources().get("DeleteRow"), "DeleteCell",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableDelete")
                    + "/" + (String) ResourceBundleUtil.getResources().get("DeleteCell"), "MenuTableSelect",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableSelect"),
            "SelectTable",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableSelect")
                    + "/" + (String) ResourceBundleUtil.getResources().get("SelectTable"), "SelectColumn",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableSelect")
                    + "/" + (String) ResourceBundleUtil.getResources().get("SelectColumn"), "SelectRow",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableSelect")
                    + "/" + (String) ResourceBundleUtil.getResources().get("SelectRow"), "SelectCell",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuTableSelect")
                    + "/" + (String) ResourceBundleUtil.getResources().get("SelectCell"), "TableMergeCells",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("TableMergeCells"),
            "TableSplitCells",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("TableSplitCells"),
            "SplitTable",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("SplitTable"),
            "MenuAutoSet",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuAutoSet"),
            "AutoSetRow",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuAutoSet")
                    + "/" + (String) ResourceBundleUtil.getResources().get("AutoSetRow"), "AutoSetCol",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuAutoSet")
                    + "/" + (String) ResourceBundleUtil.getResources().get("AutoSetCol"), "RepeatTableHeader",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("RepeatTableHeader"),
            "MenuChange",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuChange"),
            "ChangeToTable",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuChange") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ChangeToTable"), "ChangeToText",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("MenuChange") + "/"
                    + (String) ResourceBundleUtil.getResources().get("ChangeToText"), "HideLine",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("HideLine"),
            "TableProperties",
            (String) ResourceBundleUtil.getResources().get("MenuTable") + "/" + (String) ResourceBundleUtil.getResources().get("TableProperties"),

            /** 메뉴 창 */
            "MenuWindow", (String) ResourceBundleUtil.getResources().get("MenuWindow"), "ArrangeAllWindow",
            (String) ResourceBundleUtil.getResources().get("MenuWindow") + "/" + (String) ResourceBundleUtil.getResources().get("ArrangeAllWindow"),

            /** 메뉴 도움말 */
            "MenuHelp", (String) ResourceBundleUtil.getResources().get("MenuHelp"),
            "Help", (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("Help"),
            "HelpVisitWebsite",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpVisitWebsite"),
            "HelpReleaseNotes",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpReleaseNotes"),
            "HelpTechSupport",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpTechSupport"),
            "HelpRegister",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpRegister"),
            "HelpRegisterCustomer",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpRegisterCustomer"),
            "HelpUpdates",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("HelpUpdates"),
            "About",
            (String) ResourceBundleUtil.getResources().get("MenuHelp") + "/" + (String) ResourceBundleUtil.getResources().get("About") 
            
        };

    /**
     * 주어진 key에 해당하는 항목이 ALLOW되어있는지 판단 합니다.
     */
    public static boolean isAllowed(String key) {
        // This step must run before label resolution. PrintDirect has no entry in the path table,
        // so it is renamed to DoPrint first and then shares DoPrint's permission. The key must be
        // non-null, because the alias step calls equals on it.
        key = aliasPrintDirect(key);
        // From here on, key holds the label path rather than the action key. For example, Undo
        // becomes the MenuEdit label, a slash, then the Undo label. A key missing from the table
        // becomes its own bare label, or null if that resource lookup also gives null.
        key = resolveLabel(key);

        int values;
        // The model is fetched on every call rather than kept in a field, so each check sees
        // whatever model TFAclManager returns at that moment.
        AclModel aclModel = TFAclManager.getAclModel();
        // The -1 start value means no answer and never equals the code tested below, so a missing
        // model ends in false.
        values = -1;
        // Without a model, no permission is read and the item is reported as not allowed.
        if (aclModel != null) {
            // The model is queried with the resolved label path, not the action key. Its entries
            // must therefore be keyed by the same slash-joined labels the table builds. A null
            // path from failed lookups is passed on as is.
            values = aclModel.getPermission(key);
        }

        // Only the exact code 2 counts as allowed; -1, 4 and every other value return false. For
        // one permission value, isAllowed and isRestricted can both be false but never both true.
        if (values == 2) {
            return true;
        }
        // Reached for a missing model and for any permission code other than 2.
        return false;
    }

    /**
     * 주어진 key에 해당하는 항목이 RESTRICT 되어있는지 판단 합니다.
     */
    public static boolean isRestricted(String key) {
        // This is the same alias step as in isAllowed, so a restriction recorded for DoPrint also
        // applies to PrintDirect.
        key = aliasPrintDirect(key);

        // Converts the key to the menu label path that serves as the ACL key. A listed key gets
        // its full path; an unlisted one gets its bare label.
        key = resolveLabel(key);
        int values;

        // Fetched per call, as in isAllowed, so a model that TFAclManager replaces between calls
        // is picked up at once.
        AclModel aclModel = TFAclManager.getAclModel();
        // -1 never matches 4, so without a model the item is not reported as restricted.
        values = -1;
        if (aclModel != null) {
            // The same label-path key is used as in isAllowed, so both checks read a single
            // permission entry for each menu item.
            values = aclModel.getPermission(key);
        }

        // Only the exact code 4 counts as restricted; 2, -1 and all other values return false.
        if (values == 4) {
            return true;
        }
        // Reached for a missing model and for any code other than 4. Being not restricted here
        // does not imply that isAllowed returns true.
        return false;
    }

    /**
     * PrintDirect는 DoPrint와 같은 항목으로 취급 합니다.
     * @param key
     * @return
     */
    private static String aliasPrintDirect(String key) {
        // The comparison is exact and case-sensitive. equals throws NullPointerException when key
        // is null, so callers of the public checks must pass a non-null key.
        if (key.equals("PrintDirect")) {
            // DoPrint is the table key mapped to the file menu's print path, so after this alias
            // PrintDirect is checked against that same ACL entry.
            key = "DoPrint";
        }
        // Every other key, including DoPrint itself, comes back unchanged.
        return key;
    }

    /**
     * Turns an action key into the string used as the ACL key. If the key is listed in the table,
     * the result is its menu path; otherwise it is the key's own resource label. A null key
     * returns null, and the result is also null when both lookups give null.
     */
    private static String resolveLabel(String key) {
        // The cache is filled before the null check, so the first call builds it no matter what
        // key is passed. Later calls find it already non-null and skip the loop.
        initLabelCache();
        // Guards the cache and resource lookups below. A null key comes back as null and is then
        // handed to getPermission.
        if (key == null) {
            return null;
        }
        // Table entries take priority over the resource bundle. For Cut, the cached value is the
        // MenuEdit label plus a slash plus the Cut label, not the bare Cut label.
        String newKey = (String) labelCache.get(key);
        // Null here means either the key is missing from the table, or it is a top-level menu key
        // whose single label lookup gave null. Joined paths are never null, because Java string
        // concatenation turns a null part into the text null.
        if (newKey == null) { 
            // The fallback yields a single label with no menu prefix. Keys outside the table are
            // therefore checked against ACL entries named by that label alone.
            newKey = (String) ResourceBundleUtil.getResources().get(key);
        }
        // May be null when both lookups fail. The public checks pass it to getPermission
        // unchanged.
        return newKey;
    }

    /**
     * 메뉴 라벨과 메뉴아이템 액션아이디의 맵을 초기화 합니다.
     */
    private static void initLabelCache() {
        // Built once, on the first resolveLabel call. After that, the null test is the only work
        // done here, and the map keeps the paths computed when the class was initialized.
        if (labelCache == null) {
            // A raw HashMap from action key to menu path. It lives in a static field, so every
            // caller shares one map for as long as the class is loaded.
            labelCache = new HashMap();
            // Steps by two because the table alternates key and path. Index 0 is MenuFile with the
            // MenuFile label; index 2 is NewWrite with the MenuFile label, a slash and the
            // NewWrite label; and so on. The loop relies on the table having an even length so
            // that i + 1 stays within the array.
            for (int i = 0; i < menuPathTable.length; i += 2) {
                // put replaces any earlier value for the same key, so if a key were listed twice,
                // the later pair would decide its path.
                labelCache.put(menuPathTable[i], menuPathTable[i + 1]);
            }
        }
    }

}
