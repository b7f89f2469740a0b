/*
 * Keeps one shared ReportDialog across calls. A null or empty report closes that dialog if it is
 * open. Otherwise the dialog is reused unless it has been disposed, receives the new report, and
 * is opened. printGenerationReport writes the messages to standard output instead.
 */
package com.garvato.documentpublisher.report;

import org.eclipse.swt.widgets.Display;

public class ReportManager {

	private static ReportDialog dialog;

	public static void showGenerationReport(ReportModel report)
	{
		if (report==null || report.isEmpty() )
		{
			if (dialog!=null && !dialog.isDisposed())
			{
				dialog.close();
			}
			return;
		}

			
		if (dialog==null || dialog.isDisposed())
		{

			// A new dialog is parented to the active shell of the current display, or of the
			// default display when the thread has none.
			Display display = Display.getCurrent();
			if (display == null)
				display = Display.getDefault();
			dialog = new ReportDialog(display.getActiveShell());
		}
		dialog.setModel(report);
		dialog.open();
		

	}

	public static ReportModel getNewReport() {
		
		return new ReportModel();
	}
	
	public static void printGenerationReport(ReportModel report) {
		if (report == null || report.isEmpty()) {
			return;
		}

		for (ReportModel.ElementMessage errorMsg : report.getInfos()) {
			System.out.println(errorMsg.message);
		}

	}
}
