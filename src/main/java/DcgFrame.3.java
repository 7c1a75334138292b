import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class DcgFrame extends JFrame implements ActionListener,
                                                MouseListener,
                                                KeyListener {

	private Insets ins;
	private JMenuItem sumItm;
	private int[] tView;
	private int[] nView;
	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;
	private static int t;
	private static int s;
	private static int n;
	private JList tCrdLst;
	private JList nCrdLst;
	private JList tDekLst;
	private JList sDekLst;
	private JList nDekLst;
	private JScrollPane tCrdScl, nCrdScl, tDekScl, sDekScl, nDekScl;
	private static DcgInfoDialog cardDlg;


	/**
	 * Insets are only known once the native peer exists, so sizing is done here. The content area
	 * is 794 x 556 plus the borders and menu bar. A menu bar must be set before the frame is
	 * shown, or getJMenuBar() returns null here.
	 */
	public void addNotify() {
		super.addNotify();
		ins = getInsets();
		validate();
		setSize(794 + ins.left + ins.right,
			556 + ins.top + ins.bottom + getJMenuBar().getHeight());
	}


	/**
	 * This runs on key release, after the list has moved its selection, so the lead index already
	 * reflects the key press.
	 */
	public void keyReleased(KeyEvent keyEvt) {

		if (keyEvt.getKeyCode() == KeyEvent.VK_UP    ||
			keyEvt.getKeyCode() == KeyEvent.VK_DOWN  ||
			keyEvt.getKeyCode() == KeyEvent.VK_SPACE ||
			keyEvt.getKeyCode() == KeyEvent.VK_PAGE_UP ||
			keyEvt.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
			keyEvt.getKeyCode() == KeyEvent.VK_HOME ||
			keyEvt.getKeyCode() == KeyEvent.VK_END) {

			if (tCrdLst.isFocusOwner()) {
				int index = tCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					// tView maps a visible row to its position in DeckMaker.tokei.
					setTitle(getTitleText((Card) DeckMaker.tokei.get(tView[index])));
	 				if (cardDlg.isShowing()) {
	 					cardDlg.setDialog((Card) DeckMaker.tokei.get(tView[index]));
	 					// This is called on the frame, not on the dialog.
	 					setVisible(true);
	 				}
				}
			} else if (nCrdLst.isFocusOwner()) {
				int index = nCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					setTitle(getTitleText((Card) DeckMaker.nikki.get(nView[index])));
	 				if (cardDlg.isShowing()) {
	 					cardDlg.setDialog((Card) DeckMaker.nikki.get(nView[index]));
	 					setVisible(true);
	 				}
				}
			} else if (tDekLst.isFocusOwner()) {
				// An empty deck is skipped, since every branch below reads element 0.
				if (t > 0) {
					int index		= tDekLst.getLeadSelectionIndex();
					int indexInTCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						TokeiCard c = tokei[0];
						// Summary mode shows each run of identical adjacent cards as one row, so
						// this counts run changes until the row number is reached. Example: tokei
						// = [A, A, B, C, C] and row 2 gives C. It assumes equal cards sit next to
						// each other. A row of -1, or one past the last run, leaves c on the last
						// distinct card.
						for (int j = 1; i != index && j < t; j++) {
							if (tokei[j] != c) {
								c = tokei[j];
								i++;
							}
						}
						indexInTCrd = DeckMaker.tokei.indexOf(c);
					} else {
						// In detail mode, rows map one-to-one to the first t entries. An
						// out-of-range lead index is clamped and the list selection is corrected
						// to match.
						if (index < 0) {
							index = 0;
							tDekLst.setSelectedIndex(index);
						} else if (index >= t) {
							index = t - 1;
							tDekLst.setSelectedIndex(index);
						}
						indexInTCrd = DeckMaker.tokei.indexOf(tokei[index]);
					}
					setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInTCrd)));
					if (cardDlg.isShowing()) {
						cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInTCrd));
						setVisible(true);
					}
				}
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					int index		= sDekLst.getLeadSelectionIndex();
					int indexInCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						Card c = side[0];
						for (int j = 1; i != index && j < s; j++) {
							if (side[j] != c) {
								c = side[j];
								i++;
							}
						}
						// The side deck mixes both card kinds, so the card is looked up in the
						// master list matching its kind.
						if (c.isTokei()) {
							indexInCrd = DeckMaker.tokei.indexOf(c);
							setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInCrd)));
			 				if (cardDlg.isShowing()) {
			 					cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInCrd));
			 					setVisible(true);
			 				}
						} else {
							indexInCrd = DeckMaker.nikki.indexOf(c);
							setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
								setVisible(true);
							}
						}
					} else {
						if (index < 0) {
							index = 0;
							sDekLst.setSelectedIndex(index);
						} else if (index >= s) {
							index = s - 1;
							sDekLst.setSelectedIndex(index);
						}
						if (side[index].isTokei()) {
							indexInCrd = DeckMaker.tokei.indexOf(side[index]);
							setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInCrd));
								setVisible(true);
							}
						} else {
							indexInCrd = DeckMaker.nikki.indexOf(side[index]);
							setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
								setVisible(true);
							}
						}
					}
				}
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					int index		= nDekLst.getLeadSelectionIndex();
					int indexInCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						NikkiCard c = nikki[0];
						for (int j = 1; i != index && j < n; j++) {
							if (nikki[j] != c) {
								c = nikki[j];
								i++;
							}
						}
						indexInCrd = DeckMaker.nikki.indexOf(c);
					} else {
						if (index < 0) {
							index = 0;
							nDekLst.setSelectedIndex(index);
						} else if (index >= n) {
							index = n - 1;
							nDekLst.setSelectedIndex(index);
						}
						indexInCrd = DeckMaker.nikki.indexOf(nikki[index]);
					}
					setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
					if (cardDlg.isShowing()) {
						cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
						setVisible(true);
					}
				}
			}
		}

		// Ctrl+PageDown or Ctrl+End scrolls the focused list back to the left edge and keeps the
		// vertical position. It then returns focus to the list.
		if ((keyEvt.getKeyCode() == KeyEvent.VK_PAGE_DOWN
				|| keyEvt.getKeyCode() == KeyEvent.VK_END)
				&& (keyEvt.getModifiers() & InputEvent.CTRL_MASK) != 0) {

			if (tCrdLst.isFocusOwner()) {
				JViewport viewport = tCrdScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				tCrdScl.setViewport(viewport);
				tCrdLst.grabFocus();
			} else if (nCrdLst.isFocusOwner()) {
				JViewport viewport = nCrdScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				nCrdScl.setViewport(viewport);
				nCrdLst.grabFocus();
			} else if (tDekLst.isFocusOwner()) {
				JViewport viewport = tDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				tDekScl.setViewport(viewport);
				tDekLst.grabFocus();
			} else if (sDekLst.isFocusOwner()) {
				JViewport viewport = sDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				sDekScl.setViewport(viewport);
				sDekLst.grabFocus();
			} else if (nDekLst.isFocusOwner()) {
				JViewport viewport = nDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				nDekScl.setViewport(viewport);
				nDekLst.grabFocus();
			}
		}
	}

}
