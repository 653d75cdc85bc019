package com.tf.write;

/**
 * <p>
 * A task which loads a document.
 */
class DocumentLoadTask implements Runnable {
	
	private final String path;
	private final WriteApplet applet;

	DocumentLoadTask(final WriteApplet applet, final String path) {
		this.applet = applet;
		this.path = path;
	}
	
	/**
	 * Three paths: a download path, opening a path, or creating a new document (null path). The
	 * loading flag is cleared only on the last two.
	 */
	public void run() {
		if (path != null) {
			if (WriteMode.isDownloadPath(path)) {
				// 파일 다운로드	
				WriteMode.download(path);
				
				// 오픈모드가 아니면 현재 문서를 데스트로이 한다.
				if (!WriteMode.isOpenMode()) {
					applet.destroyDocument();
				}
				// Returning here skips the setLoading(false) at the end of run().
				return;
				
			} else {
				WriteApplet.prepareDocument(applet);
				
				// Initialize document context
				if(WriteApplet.getDocumentLoader(applet).init(path)) {
					
					WriteApplet.setDocument(applet, WriteApplet.getDocumentLoader(applet).getDocument());
				}

				// These two calls run even when init returns false. The document is then whatever
				// prepareDocument left in place.
				WriteApplet.createDocument(applet);
				
				applet.startEditing();
			}
		} else { // if creating new document
			WriteApplet.prepareDocument(applet);

			if(WriteApplet.getDocumentLoader(applet).init(null)) {
				WriteApplet.setDocument(applet, WriteApplet.getDocumentLoader(applet).getDocument());
			}
		}
		WriteApplet.setLoading(applet, false);
	}
	
}
