import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Handles the key, mouse and menu input for the deck builder. The three deck arrays keep their
 * counts in t, s and n, and each deck is capped at DeckMaker.DSIZE.
 */
public class DcgFrame extends JFrame 
	implements ActionListener, MouseListener, KeyListener {
	/** 同じカードをまとめて表示 */
	private JMenuItem sumItm;
	/** 証紋の検索枠 */
	private JTextField fndNam1;
	/** 日記設公の検索枠 */
	private JTextField fndNam2;
	/** 証紋一覧のビュー */
	private int[] tView;
	/** 日記設公一覧のビュー */
	private int[] nView;
	/** 証紋のデッキ */
	private static TokeiCard[] tokei;
	/** 日記設公のデッキ */
	private static NikkiCard[] nikki;
	/** 切札 */
	private static Card[] side;
	/** 証紋の枚数 */
	private static int t;
	/** 切札の枚数 */
	private static int s;
	/** 日記設公の枚数 */
	private static int n;
	/** 証紋一覧 */
	private JList tCrdLst;
	/** 日記設公一覧 */
	private JList nCrdLst;
	/** 証紋デッキ */
	private JList tDekLst;
	/** 切札デッキ */
	private JList sDekLst;
	/** 日記設公デッキ */
	private JList nDekLst;
	/** カード情報ダイアログ */
	private static DcgInfoDialog cardDlg;

	/**
	 * キーが押された
	 */
	public void keyPressed(KeyEvent e) {
		// 右キー
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				if (index.length > 0) {
					// Without Shift the cards go to the main deck, and with Shift they go to the
					// side deck. Each branch checks only the count of the deck it fills, so a full
					// main deck still lets Shift add to the side deck.
					if (t < DeckMaker.DSIZE 
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						addTToDeck(index);
						// Focus follows the lead selection, so the deck list shows where that card
						// now sits.
						setTDeckFocus(
							getLocateDeckT((Card)DeckMaker.tokei
								.get(tView[tCrdLst.getLeadSelectionIndex()])));
					} else if (s < DeckMaker.DSIZE	
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						addTToSide(index);
						setSDeckFocus(
							getLocateDeckS((Card)DeckMaker.tokei
								.get(tView[tCrdLst.getLeadSelectionIndex()])));
					}
				}	
			// 日記設公にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length > 0) {
					if (n < DeckMaker.DSIZE 
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						addNToDeck(index);
						setNDeckFocus(
							getLocateDeckN((Card)DeckMaker.nikki
								.get(nView[nCrdLst.getLeadSelectionIndex()])));
					} else if (s < DeckMaker.DSIZE
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						addNToSide(index);
						setSDeckFocus(
							getLocateDeckS((Card)DeckMaker.nikki
								.get(nView[nCrdLst.getLeadSelectionIndex()])));
					}
				}	
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tDekLst.getSelectedIndices();
				if (index.length == 1 && t < DeckMaker.DSIZE) {
					// Kept before the remapping so focus goes back to the same visible row, not to
					// the array slot.
					int selectedIndex = index[0];
					// In grouped view a list row stands for a run of identical cards, so the row
					// number must be turned into an array slot. The loop counts where the card
					// reference changes. With tokei = [A,A,B,C,C] and row 2, it stops at i = 4, so
					// slot 3 holds the first C. Row 0 skips the loop and gives slot 0. This only
					// works while copies of a card sit next to each other, because they are
					// compared by reference.
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						TokeiCard selectedCard = tokei[0];
						// 次のカードに移動
						int i;
						for (i = 1; indexCrd != index[0] && i < t; i++) {
							if (tokei[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = tokei[i];
								indexCrd++;
							}
						}
						index[0] = i - 1;
					}
					// Adds one more copy of the card in the selected row. This only runs for a
					// single selection and while the deck is below DSIZE.
					addTDeck(index);
					setTDeckFocus(selectedIndex);
				}
			// 切札デッキにフォーカスがある	
			} else if (sDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = sDekLst.getSelectedIndices();
				if (index.length == 1 && s < DeckMaker.DSIZE) {
					int selectedIndex = index[0];
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						Card selectedCard = side[0];
						// 次のカードに移動
						int i;
						for (i = 1; indexCrd != index[0] && i < s; i++) {
							if (side[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = side[i];
								indexCrd++;
							}
						}
						index[0] = i - 1;
					}
					addSDeck(index);
					setSDeckFocus(selectedIndex);
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nDekLst.getSelectedIndices();
				if (index.length == 1 && n < DeckMaker.DSIZE) {
					int selectedIndex = index[0];
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						NikkiCard selectedCard = nikki[0];
						// 次のカードに移動
						int i;
						for (i = 1; indexCrd != index[0] && i < n; i++) {
							if (nikki[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = nikki[i];
								indexCrd++;
							}
						}
						index[0] = i - 1;
					}
					addNDeck(index);
					setNDeckFocus(selectedIndex);
				}
			}
		// 左キー
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				// Only a single selection is handled here, because only one card is searched for
				// in the deck.
				if (index.length == 1) {
					// tView turns the visible row into a position in the full DeckMaker.tokei
					// list.
					Card selectedCard = 
						(Card)DeckMaker.tokei.get(tView[index[0]]);
					// 証紋の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						// Removes only the first copy found, then stops at the break.
						for (int i = 0; i < t; i++) {
							if (tokei[i] == selectedCard) {
								int selectedIndex = tDekLst.getLeadSelectionIndex();
								index[0] = i;
								// Found before the deletion, because the card's row is what
								// decides whether the focused row moves.
								int locate = getLocateDeckT(selectedCard);
								// After this call, the focused row moves up one only in three
								// cases together: the removed row was at or above it, it is not
								// already row 0, and the row itself went away. In grouped view the
								// row stays while another copy of the card is still in slot i. The
								// i >= t test keeps the slot read within the used part of the
								// array.
								delTDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
									&& (!sumItm.isSelected() 
									|| i >= t || tokei[i] != selectedCard))
									selectedIndex--;
								setTDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						// With Shift the same removal is done on the side deck instead.
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 日記設公一覧にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.nikki.get(nView[index[0]]);
					// 日記設公の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < n; i++) {
							if (nikki[i] == selectedCard) {
								int selectedIndex = nDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckN(selectedCard);
								delNDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= n || nikki[i] != selectedCard))
									selectedIndex--;
								setNDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}			
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				// An empty deck is skipped, since the grouped lookup reads slot 0.
				if (t > 0) {
					// 選択しているカード
					int[] index = tDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							TokeiCard selectedCard = tokei[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < t; i++) {
								if (tokei[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = tokei[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							// In grouped view Left removes a single copy from the selected row's
							// run.
							delTDeck(index);
							setTDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = tDekLst.getLeadSelectionIndex();
						// Outside grouped view every selected row is removed.
						delTDeck(index);
						setTDeckFocus(selectedIndex);
					}
				}
			// 切札デッキにフォーカスがある
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					// 選択しているカード
					int[] index = sDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							Card selectedCard = side[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < s; i++) {
								if (side[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = side[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							delSDeck(index);
							setSDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = sDekLst.getLeadSelectionIndex();
						delSDeck(index);
						setSDeckFocus(selectedIndex);
					}
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					// 選択しているカード
					int[] index = nDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							NikkiCard selectedCard = nikki[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < n; i++) {
								if (nikki[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = nikki[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							delNDeck(index);
							setNDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = nDekLst.getLeadSelectionIndex();
						delNDeck(index);
						setNDeckFocus(selectedIndex);
					}
				}
			}	
		// Delete
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				// Delete on a card list works like Left: one copy leaves the main deck, or the
				// side deck with Shift. Only a single selection is handled.
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.tokei.get(tView[index[0]]);
					// 証紋の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < t; i++) {
							if (tokei[i] == selectedCard) {
								int selectedIndex = tDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckT(selectedCard);
								delTDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= t || tokei[i] != selectedCard))
									selectedIndex--;
								setTDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 日記設公一覧にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.nikki.get(nView[index[0]]);
					// 日記設公の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < n; i++) {
							if (nikki[i] == selectedCard) {
								int selectedIndex = nDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckN(selectedCard);
								delNDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= n || nikki[i] != selectedCard))
									selectedIndex--;
								setNDeckFocus(selectedIndex);
								break;
							}
						}
					}
					// 切札の検索
					else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				// Same guard as for Left, because the grouped lookup reads tokei[0].
				if (t > 0) {
					// 選択しているカード
					int[] index = tDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							TokeiCard selectedCard = tokei[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < t; i++) {
								if (tokei[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = tokei[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							// After the lookup, i is one past the first copy, so this scans to the
							// end of the run. i_end stops at the first different card or at t.
							for (i_end = i; i_end < t 
								&& tokei[i_end] == selectedCard; i_end++);
							// The run goes from slot i - 1 to slot i_end - 1. With [A,A,B,C,C] and
							// row 2, i = 4 and i_end = 5, giving slots 3 and 4.
							int[] delTNo = new int[i_end - i + 1];
							for (int j = 0; j < delTNo.length; j++)
								delTNo[j] = j + i - 1;
							// Delete, unlike Left, removes every copy in the grouped row.
							delTDeck(delTNo);
							setTDeckFocus(selectedIndex);
						}
						// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = tDekLst.getLeadSelectionIndex();
						delTDeck(index);
						setTDeckFocus(selectedIndex);
					}
				}
			// 切札デッキにフォーカスがある
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					// 選択しているカード
					int[] index = sDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							Card selectedCard = side[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < s; i++) {
								if (side[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = side[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							for (i_end = i; i_end < s 
								&& side[i_end] == selectedCard; i_end++);
							int[] delSNo = new int[i_end - i + 1];
							for (int j = 0; j < delSNo.length; j++)
								delSNo[j] = j + i - 1;
							delSDeck(delSNo);
							setSDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = sDekLst.getLeadSelectionIndex();
						delSDeck(index);
						setSDeckFocus(selectedIndex);
					}
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					// 選択しているカード
					int[] index = nDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							NikkiCard selectedCard = nikki[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < n; i++) {
								if (nikki[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = nikki[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							for (i_end = i; i_end < n 
								&& nikki[i_end] == selectedCard; i_end++);
							int[] delNNo = new int[i_end - i + 1];
							for (int j = 0; j < delNNo.length; j++)
								delNNo[j] = j + i - 1;
							delNDeck(delNNo);
							setNDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = nDekLst.getLeadSelectionIndex();
						delNDeck(index);
						setNDeckFocus(selectedIndex);
					}
				}
			}
		// Alt+3 証紋デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_3 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			// Alt+3, Alt+4 and Alt+5 move the keyboard focus straight to the three deck lists.
			tDekLst.requestFocus();
		// Alt+4 切札デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_4 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			sDekLst.requestFocus();
		// Alt+5 日記設公デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_5 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			nDekLst.requestFocus();
		// エンター
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// 証紋一覧にいる
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int index = tCrdLst.getLeadSelectionIndex();
				// A lead index of -1 means nothing is selected, so no dialog is shown.
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog
						((Card)DeckMaker.tokei.get(tView[index]));
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 日記設公一覧にいる
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int index = nCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog
						((Card)DeckMaker.nikki.get(nView[index]));
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 証紋デッキにいる	
			} else if (tDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = tDekLst.getLeadSelectionIndex();
				// In grouped view the row is mapped to its first array slot before the card is
				// looked up. This is the same mapping that Right uses.
				if (sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					TokeiCard selectedCard = tokei[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < t; i++) {
						if (tokei[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = tokei[i];
							indexCrd++;
						}
					}
					index = i - 1;
				}
				// Without grouping the row number is already the array slot.
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(tokei[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 切札デッキにいる	
			} else if (sDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = sDekLst.getLeadSelectionIndex();
				if (sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					Card selectedCard = side[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < s; i++) {
						if (side[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = side[i];
							indexCrd++;
						}
					}
					index = i - 1;
				}
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(side[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 日記設公デッキにいる
			} else if (nDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = nDekLst.getLeadSelectionIndex();
				if (sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					NikkiCard selectedCard = nikki[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < n; i++) {
						if (nikki[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = nikki[i];
							indexCrd++;
						}
					}
					index = i - 1;
				}
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(nikki[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 検索枠にいる
			} else if (fndNam1.isFocusOwner()) {
				// Enter in a search field runs the search for that list.
				findFTokeiList();
			} else if (fndNam2.isFocusOwner()) {
				findFNikkiList();
			}
		}
	}

	/**
	 * Key handling is done in keyPressed, which sees arrow and Delete keys.
	 */
	public void keyTyped(KeyEvent e) {
	}
}
