package com.tf.write.model.view5.debug;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a model offset and moves the caret there: in the active editor of the owner frame, or
 * else in the editor that last had the focus. The offset is clamped to the document; text that is
 * not a number leaves the caret where it is.
 */
public class GoToDialog extends JDialog implements ActionListener {
    private final JTextField offsetField = new JTextField(8);
    private final JButton okButton = new JButton("OK"); //$NON-NLS-1$
    private final JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$
    private final Component owner;

    public GoToDialog(Component owner) {
        super(JOptionPane.getFrameForComponent(owner), "Go to", true); //$NON-NLS-1$
        this.owner = owner;
        JPanel fields = new JPanel();
        fields.add(new JLabel("Offset:")); //$NON-NLS-1$
        fields.add(offsetField);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        offsetField.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() != cancelButton) {
            DocumentContext context = DocumentContext.getCurrent();
            if (owner instanceof WriteFrameApi && ((WriteFrameApi) owner).getActiveFrame() != null
                    && ((WriteFrameApi) owner).getActiveFrame().getActiveEditor() != null)
                context = ((WriteFrameApi) owner).getActiveFrame().getActiveEditor().getDocumentContext();
            ContentHost doc = context == null ? null : context.getDocument();
            if (doc != null) {
                try {
                    int offset = Integer.parseInt(offsetField.getText().trim());
                    context.setCaretPosition(Math.max(0, Math.min(offset, doc.getLength())));
                    context.requestFocus();
                } catch (NumberFormatException ex) {
                    offsetField.selectAll();
                    return;
                }
            }
        }
        dispose();
    }
}
