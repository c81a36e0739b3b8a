package unnamed;

import java.util.Vector;

public final class DiscardChooser {
	private static DiscardChooser instance;
	private Player2 currentHand, previousHand;
	private Vector nextHands;
	public static int variant = 0;
	public static boolean newWayOfThinking = false;
	public static int mode = 0;

	/**
	 * Scores each offered category from counts over the hand's tiles and returns one of the best
	 * at random. A null or empty category list returns -100.
	 */
	public static int chooseCategory(Player2 hand) {
		Vector categories;
		if((categories = hand.getBidOptions()) != null) {
			if(categories.size() > 0) {
				int[] scores = new int[categories.size()];

				int total1s = 0, total9s = 0, ones = 0, nines = 0, chengdus = 0, winds = 0, dragons = 0, twos = 0, threes = 0;
				int tempRank;
				boolean chengdued = false;
				Tile temp;
				for(int i = 0; i < hand.getHand().size(); i++) {
					temp = (Tile)hand.getHand().elementAt(i);
					// A rank below 6 counts toward total1s; any other rank, including 13 and 14,
					// counts toward total9s.
					if((tempRank = temp.getRank()) < 6) {
						total1s++;
						if(temp.getSuit() == 1) {
							ones++;
						}
					} else {
						total9s++;
						if(temp.getSuit() == 1) {
							nines++;
						}
					}
					if(temp.getSuit() == 3) {
						chengdus++;
						if(temp.getRank() == 13) {
							chengdued = true;
						}
					}
					if(tempRank == 2) {
						twos++;
					} else if(tempRank == 3) {
						threes++;
					} else if(tempRank == 13) {
						winds++;
					} else if(tempRank == 14) {
						dragons++;
					}
				}

				for(int i = 0; i < categories.size(); i++) {
					scores[i] = 0;
					switch(((Integer)categories.elementAt(i)).intValue()) {
					case 0:
						// A hand of 4 chengdus, or 5 when chengdued is false, falls through every
						// branch and keeps a base score of 0.
						if(chengdued) {
							if(chengdus >= 6) {
								scores[i] = 5;
							} else if(chengdus >= 5) {
								scores[i] = 4;
							} else if(chengdus <= 3) {
								scores[i] = -3;
							}
						} else {
							if(chengdus >= 5) {
								scores[i] = 3;
							} else if(chengdus <= 3) {
								scores[i] = -4;
							}
						}
						// Category 0 adds the three terms that categories 3, 4 and 5 use on their
						// own, on top of the chengdu bonus shared with category 2. The last term
						// adds nines once, while category 5 subtracts it twice.
						scores[i] += (4 - winds - dragons);
						scores[i] += (total1s - total9s);
						scores[i] += (total9s + ones - nines);
						break;
					case 1:
						scores[i] = total9s - threes - (2 * twos);
						break;
					case 2:
						if(chengdued) {
							if(chengdus >= 6) {
								scores[i] = 5;
							} else if(chengdus >= 5) {
								scores[i] = 4;
							} else if(chengdus <= 3) {
								scores[i] = -3;
							}
						} else {
							if(chengdus >= 5) {
								scores[i] = 3;
							} else if(chengdus <= 3) {
								scores[i] = -4;
							}
						}
						break;
					case 3:
						scores[i] = 4 - winds - dragons;
						break;
					case 4:
						scores[i] = total1s - total9s;
						break;
					case 5:
						scores[i] = total9s - nines + ones - nines;
						break;
					default:
						break;
					}
				}

				// Keep every category that shares the best score and pick one of them at random.
				Vector result = new Vector();
				int best = 0;
				for(int i = 0; i < scores.length; i++) {
					// The first category always seeds best and the result list, so a best score
					// below zero is still kept; a later, higher score clears the list before it is
					// added.
					if(i == 0 || scores[i] > best) {
						best = scores[i];
						result.removeAllElements();
						result.addElement(categories.elementAt(i));
					} else if(scores[i] == best) {
						result.addElement(categories.elementAt(i));
					}
				}

				if(result.size() > 0) {
					int offset = 0;
					// The chosen index is offset plus the random value modulo the number of tied
					// categories, so the draw only ranges over the categories that share the best
					// score.
					return ((Integer)result.elementAt(offset + (Config.layout.nextBits() % result.size()))).intValue();
				} else {
					return -100;
				}
			} else {
				return -100;
			}
		} else {
			return -100;
		}
	}

	public static DiscardChooser getInstance() {
		if(instance == null) {
			instance = new DiscardChooser();
		}
		return instance;
	}

	private DiscardChooser() {
	}

	/**
	 * Returns 0 when the tile is in the hand, 1 when it is only among the discards, and -1 when it
	 * is in neither. The hand is checked first, so a tile in both reports 0.
	 */
	private static int zoneOf(Tile t, Vector hand, Vector discards) {
		if(hand.contains(t)) {
			return 0;
		} else if(discards.contains(t)) {
			return 1;
		} else {
			return -1;
		}
	}

	public static int firstTileSuit(Vector tiles) {
		return ((Tile)tiles.firstElement()).getSuit();
	}

	public static int lastTileSuit(Vector tiles) {
		return ((Tile)tiles.lastElement()).getSuit();
	}

	public static boolean isHonorTile(Tile t) {
		if(t != null && t.getSuit() == 3 && t.getRank() == 13) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSpecialTile(Tile t) {
		if(t != null && t.getRank() == 12) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFirstSuitTile(Tile t) {
		if(t != null && t.getSuit() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isDeadTile(Tile t, Player2 hand, Vector pending) {
		boolean result = true;
		Player2 tempHand = hand;
		// Checks the three piles that follow the given hand; if any of them holds the tile's suit,
		// the tile is not treated as dead.
		for(int i = 1; i < 4; i++) {
			tempHand = Table.instance.getNextPile(tempHand);
			if(tempHand.getFlag(t.getSuit())) {
				result = false;
			}
		}

		int handCount = Tile.filter(hand.getHand(), t.getSuit(), -1).size();
		int pendingCount = Tile.filter(pending, t.getSuit(), -1).size();
		// When the hand and the pending cards together hold 13 tiles of this suit, the tile counts
		// as dead whatever the other piles hold.
		if(handCount + pendingCount == 13) {
			result = true;
		}

		return result;
	}

	private static boolean haveSameSuit(Tile a, Tile b) {
		if(a.getSuit() == b.getSuit()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts the tiles that are neither honor, special nor rank 14. The result is true only when
	 * at least one such tile is present and fewer than four ordinary tiles remain; for example,
	 * five tiles with two specials leave three and return true.
	 */
	private static boolean hasFewSpecialTiles(Vector tiles) {
		boolean t = false;
		int offset = tiles.size();
		for(int i = 0; i < tiles.size(); i++) {
			Tile temp = (Tile)tiles.elementAt(i);
			if(isHonorTile(temp) || isSpecialTile(temp) || temp.getRank() == 14) {
				t = true;
				offset--;
			}
		}
		if(!t) {
			return false;
		} else if(offset >= 4) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the index of the playable tile to discard, or -100 when there are none. currentHand
	 * and previousHand are set for the scoring helpers and cleared before any index is returned.
	 */
	public final int chooseDiscard(Player2 hand) {
		Vector validTiles;
		if((validTiles = hand.getPlayOptions()) != null
				&& validTiles.size() != 0) {
			currentHand = hand;
			previousHand = hand.stats.getPartner(hand);

			Vector playedCards = Table.instance.getPlayedCards();
			Vector pendingCards = Table.instance.getPendingCards();

			int numPlayedCards = playedCards.size();

			// With a single playable tile there is nothing to weigh, so index 0 is returned at
			// once and the scoring below, including the pile lookups, is skipped.
			if(validTiles.size() == 1) {
				currentHand = null;
				previousHand = null;
				return 0;
			}

			// Init vector of piles.
			nextHands = new Vector(3);
			Player2 tempHand = hand;
			// One pile is collected for each hand still to play: with no cards played this walks
			// three seats past the current hand; with three played it collects none.
			for(int i = numPlayedCards; i < 4; i++) {
				tempHand = Table.instance.getNextPile(tempHand);
				nextHands.addElement(tempHand);
			}

			int[] scores = new int[validTiles.size()];

			// One score for each tile.
			switch(Table.instance.getLastAction()) {
				case 0:
					switch(numPlayedCards) {
					case 0:
						scores = scoreTilesBasic(validTiles, nextHands, pendingCards);
						break;
					case 1:
						scores = scoreTilesPairFocus(validTiles, playedCards, pendingCards);
						break;
					case 2:
						scores = scoreTilesSequenceFocus(validTiles, playedCards, pendingCards);
						break;
					case 3:
						scores = scoreTilesNoStrategy(validTiles, playedCards);
						break;
					default:
						break;
					}
					break;
				case 1:
					for(int i = 0; i < validTiles.size(); i++) {
						scores[i] = 0;
						Tile current = (Tile)validTiles.elementAt(i);
						int rank = current.getRank();
						int suit = current.getSuit();
						Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);
						Vector oppTiles = Tile.filter(currentHand.stats.collectItems(), suit, -1);
						int highT = 0, lowT = 0;
						if(!oppTiles.isEmpty()) {
							highT += 8;
						}
						// Adds to lowT when the last tile of this suit in the filtered list has
						// rank 14.
						if(((Tile)sameSuitTiles.lastElement()).getRank() == 14) {
							lowT += 2;
						}
						// The gap walk starts from the first same-suit tile. For ranks 11 or below
						// it adds lastRank minus the next rank when that is above 1; for higher
						// ranks it adds the sum of both ranks. For example, ranks 9 then 5 add 4
						// to highT.
						int lastRank = ((Tile)sameSuitTiles.firstElement()).getRank();
						for(int j = 1; j < sameSuitTiles.size(); j++) {
							Tile wcur = (Tile)sameSuitTiles.elementAt(j);
							if(wcur.getRank() <= 11) {
								int diff = lastRank - wcur.getRank();
								if(diff > 1) {
									highT += diff;
								}
							} else if(wcur.getRank() > 11) {
								int diff = wcur.getRank() + lastRank;
								if(diff > 1) {
									highT += diff;
								}
							}
							lastRank = wcur.getRank();
						}

						if(!oppTiles.isEmpty()) {
							highT += 4;
						} else {
							highT -= 4;
						}
						// Ranks above 11 take lowT, ranks below 11 take highT, and rank 11 takes
						// their sum divided by 3 with integer division; for example, highT 10 and
						// lowT 2 give 4.
						if(rank > 11) {
							scores[i] = lowT;
						} else if(rank < 11) {
							scores[i] = highT;
						} else {
							scores[i] = (highT + lowT) / 3;
						}
					}
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					switch(numPlayedCards) {
					case 0:
						scores = scoreTilesStrategy(validTiles, nextHands, pendingCards, Table.instance.getLastAction());
						break;
					case 1:
						scores = scoreTilesPairStrategy(validTiles, playedCards, pendingCards, Table.instance.getLastAction());
						break;
					case 2:
						scores = scoreTilesSequenceStrategy(validTiles, playedCards, pendingCards, Table.instance.getLastAction());
						break;
					case 3:
						scores = scoreTilesFlat(validTiles, playedCards, Table.instance.getLastAction());
						break;
					default:
						break;
					}
					break;
				default:
					break;
			}

			// Pick one of the best scored tiles at random.
			Vector indexes = new Vector();
			// Seeding best with the first score, rather than zero, lets an all-negative score
			// array still yield a pick; the first index is added by the equal branch on the first
			// pass.
			int best = scores[0];
			for(int i = 0; i < scores.length; i++) {
				if(scores[i] > best) {
					best = scores[i];
					indexes.removeAllElements();
					indexes.addElement(new Integer(i));
				} else if(scores[i] == best) {
					indexes.addElement(new Integer(i));
				}
			}

			// The per-call hand fields are cleared before returning, so a later call cannot score
			// against hands left over from this one.
			currentHand = null;
			previousHand = null;
			nextHands = null;
			// nextInt(bound) returns a value from zero up to one less than the tie count, so the
			// pick is always a valid position in indexes. The returned value is an index into the
			// playable tiles, not a tile.
			return ((Integer)indexes.elementAt(Config.layout.nextInt(indexes.size()))).intValue();
		} else {
			return -100;
		}
	}

	// Scores the playable tiles when nothing has been played yet; the highest score is discarded.
	private int[] scoreTilesBasic(Vector validTiles, Vector nextHands, Vector pendingTiles) {
		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(((Player2)nextHands.elementAt(0)).stats.isFree(current)) {
				scores[i] -= 20;
			} else {
				// A dead tile scores 25 minus its rank only when ScoreRules is active, so lower
				// ranks of a dead suit are preferred for discard.
				if(isDeadTile(current, previousHand, pendingTiles) && ScoreRules.active) {
					scores[i] += 25 - rank;
				} else if(isHonorTile(current)) {
					int zone = zoneOf(Tile.create(3, 14), validTiles, pendingTiles);
					boolean previousPiled = previousHand.getFlag(3);
					int numPlayed = Tile.filter(pendingTiles, 3, -1).size();
					// The honor tile is thrown only when the suit-3 rank-14 tile is in neither the
					// hand nor the pending cards, the previous hand holds no suit 3, and exactly
					// 11 suit-3 tiles are pending.
					if(zone == -1 && !previousPiled && numPlayed == 11) {
						scores[i] += 25;
					} else {
						scores[i] -= 20;
					}
				} else if(suit == 3 && rank > 13) {
					scores[i] += -4 - rank - suit;
				} else if(isSpecialTile(current)) {
					int jack = zoneOf(Tile.create(current.getSuit(), 14), validTiles, pendingTiles);
					int total = zoneOf(Tile.create(current.getSuit(), 13), validTiles, pendingTiles);
					boolean previousPiled = previousHand.getFlag(current.getSuit());
					int numPlayed = Tile.filter(pendingTiles, current.getSuit(), -1).size();
					// A special tile is thrown when both reference tiles are absent, the previous
					// hand holds none of the suit, and either 11 pending tiles are seen or exactly
					// 10 are; any other case scores -16.
					if((jack != -1 && total != -1) || previousPiled || numPlayed != 11) {
						if(jack == -1 && total == -1 && previousPiled == false && numPlayed == 10) {
							scores[i] += 25; // Throw the tile
						} else {
							scores[i] -= 16;
						}
					} else {
						scores[i] += 25; // Throw the tile
					}
				} else if(rank > 12) {
					scores[i] += -4 - rank;
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1)) && !isHonorTile(current)) {
					scores[i] = 10 - rank;
				} else if(rank < 6) {
					// The standard score grows with rank for low ranks and with 13 minus rank for
					// high ones, less one point for every four tiles held in the suit. For
					// example, rank 4 of suit 1 with 8 tiles in the suit scores 4 + 1 + 1 = 6.
					scores[i] += rank + (3 - ((sameSuitTiles.size()) / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - ((sameSuitTiles.size()) / 4)) + suit;
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesPairFocus(Vector validTiles, Vector nextTiles, Vector pendingTiles) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		// This looks up the pile for the best played tile without keeping it, so the lookup can
		// only fail on an out-of-range index.
		nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		// nextTop starts as the first played tile and is raised to any higher tile of that same
		// suit, so it ends as the highest tile of the lead suit.
		Tile nextTop = (Tile)nextTiles.firstElement();

		// The lead suit is taken from the first played card, so the played list must not be empty
		// here; firstElement fails on an empty Vector.
		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(isDeadTile(current, currentHand, pendingTiles)) {
				scores[i] -= 18;
			} else if(currentHand.stats.isFree(current) && ScoreRules.active) {
				scores[i] -= 18;
			} else if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				if(rank > nextTop.getRank() && (isHonorTile(current) || hasDragons || isSpecialTile(current) || hasDead || isFirstSuitTile(current) || hasFirstSuitTiles)) {
					scores[i] += -1 - rank;
				} else if(isHonorTile(current) || isSpecialTile(current) || isFirstSuitTile(current)) {
					scores[i] += 25;
				} else {
					if(rank < 6) {
						scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
					} else {
						scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
					}
				}
			} else {
				// For all other tiles
				if(((isHonorTile(current) || isSpecialTile(current)) && nextTop.getRank() > 8)) {
					scores[i] += 20;
				} else if(isFirstSuitTile(current)) {
					scores[i] += 20;
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
					scores[i] = 10 - rank;
				}
				// Standard
				else if(rank < 6) {
					scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesSequenceFocus(Vector validTiles, Vector nextTiles, Vector pendingTiles) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		Player2 nextPile = (Player2)nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		Tile nextTop = (Tile)nextTiles.firstElement();

		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		Player2 nextNext = Table.instance.getNextPile(currentHand);

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean preDeadPoint = false;
			// preDeadPoint holds only when ScoreRules is active and the pile holding the best
			// played tile is the previous hand; it turns several throw scores into keep scores.
			if(ScoreRules.active && nextPile == previousHand) {
				preDeadPoint = true;
			}

			if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				int eight = zoneOf(Tile.create(lastSuit, 14), validTiles, pendingTiles);
				int ten = zoneOf(Tile.create(lastSuit, 13), validTiles, pendingTiles);
				int numPlayed = Tile.filter(pendingTiles, lastSuit, -1).size();
				boolean piled = nextNext.getFlag(lastSuit);
				// Throws are only taken at 11 or 12 pending tiles of the lead suit, and only when
				// the next pile holds the suit or preDeadPoint is false.
				if(numPlayed == 11 && (piled || !preDeadPoint) && current.getSuit() == lastSuit && isHonorTile(current) && eight == -1) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 12 && (piled || !preDeadPoint) && isHonorTile(current) && eight == -1) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 11 && (piled || !preDeadPoint) && current.getSuit() == lastSuit && (isSpecialTile(current)) && (eight == -1 || ten == -1)) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 12 && (piled || !preDeadPoint) && (isSpecialTile(current)) && (eight == -1 || ten == -1)) {
					scores[i] += 25; // Also throw the tile
				} else if(rank > nextTop.getRank()) {
					if(!isHonorTile(current) && !isSpecialTile(current)) {
						if(isFirstSuitTile(current)) {
							scores[i] = -1 - rank;
						} else if(hasDragons || hasDead || hasFirstSuitTiles) {
							if(preDeadPoint) {
								scores[i] = -1 - rank;
							} else {
								// Scores above 15 outrank every standard score, so a special card
								// dropped under another player's winning card is preferred.
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						scores[i] = -17; // don't throw the tile
					}
				} else {
					if(!isHonorTile(current) && !isSpecialTile(current) && !isFirstSuitTile(current)) {
						scores[i] = rank;
					} else {
						if(preDeadPoint) {
							// Equals -13, a keep score for a special card of the lead suit that
							// cannot beat the top while preDeadPoint holds.
							scores[i] = -4 - 9;
						} else {
							scores[i] = 15 + current.getRank() + current.getSuit();
						}
					}
				}
			} else {
				// For all other tiles
				if((isHonorTile(current) || isSpecialTile(current) || isFirstSuitTile(current))) {
					if(preDeadPoint) {
						scores[i] = -16;
					} else {
						scores[i] = 15 + current.getRank() + current.getSuit();
					}
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
					scores[i] = 10 - rank;
				} else if(rank < 6) {
					scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesNoStrategy(Vector validTiles, Vector nextTiles) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		Player2 nextPile = (Player2)nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		Tile nextTop = (Tile)nextTiles.firstElement();

		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean preDeadPoint = false;
			if(ScoreRules.active && nextPile == previousHand) {
				preDeadPoint = true;
			}

			if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				if(rank > nextTop.getRank()) {
					if(!isHonorTile(current) && !isSpecialTile(current) && !isFirstSuitTile(current)) {
						if(hasDragons || hasDead || hasFirstSuitTiles) {
							if(preDeadPoint) {
								// Here preDeadPoint raises the score of a beating tile to rank
								// plus 9, while otherwise rank minus 13 keeps it non-positive for
								// ranks up to 13.
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
							scores[i] += -17;
					}
				} else {
					if(!isHonorTile(current) && !isSpecialTile(current)) {
						if(hasDragons || hasDead || hasFirstSuitTiles) {
							scores[i] += rank;
						} else {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						}
					} else {
						if(preDeadPoint) {
							scores[i] -= 20;
						} else {
							scores[i] += 15 + current.getRank();
						}
					}
				}
			} else {
				// For all other tiles
				if(isHonorTile(current) || isSpecialTile(current)) {
					if(preDeadPoint) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(isFirstSuitTile(current)) {
					if(preDeadPoint) {
						scores[i] -= 16;
					} else {
						scores[i] += rank + 16;
					}
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
					scores[i] += 10 - rank;
				} else if(rank < 6) {
					scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesStrategy(Vector validTiles, Vector nextTiles, Vector pendingTiles, int reason) {
		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank();
			int suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(((Player2)nextTiles.elementAt(0)).stats.isFree(current)) {
				scores[i] -= 20;
			} else {
				if(isDeadTile(current, previousHand, pendingTiles) && ScoreRules.active) {
					scores[i] += 25 - rank;
				} else {
					switch(reason) {
					case 2:
						if(isHonorTile(current)) {
							// For reason 2 the honor tile is weighed against Tile.DEFAULT
							// rather than the suit-3 rank-14 tile used in the basic scoring.
							int zone = zoneOf(Tile.DEFAULT, validTiles, pendingTiles);
							boolean alreadyPiled = previousHand.getFlag(3);
							int numPlayed = Tile.filter(pendingTiles, 3, -1).size();
							if(zone == -1 && !alreadyPiled && numPlayed == 11) {
								scores[i] += 25;
							} else {
								scores[i] -= 20; // don't throw tile
							}
						} else if(suit == 3 && rank > 13) {
							scores[i] += -4 - rank - suit;
						} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
							scores[i] = 10 - rank;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
						}
						break;
					case 3:
						if(isSpecialTile(current)) {
							int jack = zoneOf(Tile.create(current.getSuit(), 14), validTiles, pendingTiles);
							int total = zoneOf(Tile.create(current.getSuit(), 13), validTiles, pendingTiles);
							boolean alreadyPiled = previousHand.getFlag(current.getSuit());
							int numPlayed = Tile.filter(pendingTiles, current.getSuit(), -1).size();
							if((jack != -1 && total != -1) || alreadyPiled || numPlayed != 11) {
								if(jack == -1 && total == -1 && alreadyPiled == false && numPlayed == 10) {
									scores[i] += 25; // Throw the tile
								} else {
									scores[i] -= 25; // don't throw the tile
								}
							} else {
								scores[i] += 25; // Throw the tile
							}
						} else if(rank > 12) {
							scores[i] += -4 - rank;
						}
						break;
					case 5:
						if(isFirstSuitTile(current)) {
							// With variant 0 a first-suit tile scores -70, well below every other
							// score here, so it is discarded only when nothing else remains.
							switch(variant) {
							case 0:
								scores[i] = -70;
								break;
							default:
								if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
									scores[i] = 10 - rank;
								} else if(rank < 6) {
									scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
								} else {
									scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
								}
							}
						} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
							scores[i] = 10 - rank;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
						}
						break;
					default:
						// Unlike the reason-specific branches, the default excludes honor tiles
						// from the few-special rule.
						if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1)) && !isHonorTile(current)) {
							scores[i] = 10 - rank;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
						}
					}
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesPairStrategy(Vector validTiles, Vector nextTiles, Vector pendingTiles, int reason) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		Tile nextTop = (Tile)nextTiles.firstElement();

		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(isDeadTile(current, currentHand, pendingTiles)) {
				scores[i] -= 18;
			} else if(currentHand.stats.isFree(current) && ScoreRules.active) {
				scores[i] -= 18;
			} else if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				if(rank > nextTop.getRank() && (isHonorTile(current) || hasDragons || isSpecialTile(current) || hasDead || isFirstSuitTile(current) || hasFirstSuitTiles)) {
					scores[i] += -1 - rank;
				} else if(isHonorTile(current) || isSpecialTile(current) || isFirstSuitTile(current)) {
					scores[i] += 25;
				} else {
					// Standard
					if(rank < 6) {
						scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
					} else {
						scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
					}
				}
			} else {
				// The branches below all test suit == lastSuit, but the enclosing else already
				// ruled that out, so only their else-if parts can score here.
				switch(reason) {
				case 2:
					if(suit == lastSuit) {
						if(rank > nextTop.getRank() && (isHonorTile(current) || hasDragons)) {
							scores[i] += -1 - rank;
						} else if(isHonorTile(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isHonorTile(current) && nextTop.getRank() > 8) {
						scores[i] += 20;
					}
					break;
				case 3:
					if(suit == lastSuit) {
						if(rank > nextTop.getRank() && (isSpecialTile(current) || hasDead)) {
							scores[i] += -1 - rank;
						} else if(isSpecialTile(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isSpecialTile(current) && nextTop.getRank() > 8) {
						scores[i] += 20;
					}
					break;
				case 5:
					if(suit == lastSuit) {
						if(rank > nextTop.getRank() && (isFirstSuitTile(current) || hasFirstSuitTiles)) {
							scores[i] += -1 - rank;
						} else if(isFirstSuitTile(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isFirstSuitTile(current)) {
						scores[i] += 20;
					}
					break;
				default:
					if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
						scores[i] = 10 - rank;
					} else if(rank < 6) {
						scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
					} else {
						scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
					}
				}
			}
		}

		return scores;
	}

	private int[] scoreTilesSequenceStrategy(Vector validTiles, Vector nextTiles, Vector pendingTiles, int reason) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		Player2 nextPile = (Player2)nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		Tile nextTop = (Tile)nextTiles.firstElement();

		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		Player2 nextNext = Table.instance.getNextPile(currentHand);

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean preDeadPoint = false;
			if(ScoreRules.active && nextPile == previousHand) {
				preDeadPoint = true;
			}

			if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				int eight = zoneOf(Tile.create(lastSuit, 14), validTiles, pendingTiles);
				int ten = zoneOf(Tile.create(lastSuit, 13), validTiles, pendingTiles);
				int numPlayed = Tile.filter(pendingTiles, lastSuit, -1).size();
				boolean piled = nextNext.getFlag(lastSuit);
				switch(reason) {
				case 2:
					if(numPlayed == 11 && (piled || !preDeadPoint) && current.getSuit() == lastSuit && isHonorTile(current) && eight == -1) {
						scores[i] += 25; // throw the tile
					} else if(numPlayed == 12 && (piled || !preDeadPoint) && isHonorTile(current) && eight == -1) {
						scores[i] += 25; // throw the tile
					} else if(rank > nextTop.getRank()) {
						if(isHonorTile(current)) {
							scores[i] = -17;
						} else if(hasDragons) {
							if(preDeadPoint) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isHonorTile(current)) {
							if(preDeadPoint) {
								scores[i] = -13;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = rank;
						}
					}
					break;
				case 3:
					if(numPlayed == 11 && (piled || !preDeadPoint) && current.getSuit() == lastSuit && (isSpecialTile(current)) && (eight == -1 || ten == -1)) {
						scores[i] += 25; // throw the tile
					} else if(numPlayed == 12 && (piled || !preDeadPoint) && (isSpecialTile(current)) && (eight == -1 || ten == -1)) {
						scores[i] += 25; // Also throw the tile
					} else if(rank > nextTop.getRank()) {
						if(isSpecialTile(current)) {
							scores[i] = -17;
						} else if(hasDead) {
							if(preDeadPoint) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isSpecialTile(current)) {
							if(preDeadPoint) {
								scores[i] = -13;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = rank;
						}
					}
					break;
				case 4:
					// For reason 4 with preDeadPoint, a lead-suit tile exactly one rank above the
					// current top is thrown.
					if(preDeadPoint && current.getSuit() == lastSuit && current.getRank() == nextTop.getRank() + 1) {
						scores[i] += 25; // throw the tile
					} else if(rank > nextTop.getRank()) {
						scores[i] = 11 - rank;
					} else {
						scores[i] = rank;
					}
					break;
				case 5:
					if(rank > nextTop.getRank()) {
						if(isFirstSuitTile(current)) {
							scores[i] = -1 - rank;
						} else if(hasFirstSuitTiles) {
							if(preDeadPoint) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isFirstSuitTile(current)) {
							if(preDeadPoint) {
								scores[i] = -13;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = rank;
						}
					}
					break;
				// Reasons without a case leave lead-suit tiles at 0, so only off-suit tiles are
				// ranked.
				default:
					break;
				}
			} else {
				// For all other tiles
				if((isHonorTile(current) || isSpecialTile(current) || isFirstSuitTile(current))) {
					if(preDeadPoint) {
						scores[i] = -16;
					} else {
						scores[i] = 15 + current.getRank() + current.getSuit();
					}
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
					scores[i] = 10 - rank;
				} else if(rank < 6) {
					scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
				}
			}
		}

		return scores;
	}

	/**
	 * Scoring used when three cards have been played and a strategic action was last; the played
	 * list must not be empty.
	 */
	private int[] scoreTilesFlat(Vector validTiles, Vector nextTiles, int reason) {
		boolean hasDragons = false, hasDead = false, hasFirstSuitTiles = false;
		Vector nextInOrder = Table.instance.getPendingPiles();

		Player2 nextPile = (Player2)nextInOrder.elementAt(ScoreRules.indexOfBest(nextTiles));
		Tile nextTop = (Tile)nextTiles.firstElement();

		int lastSuit = firstTileSuit(nextTiles);
		for(int i = 0; i < nextTiles.size(); i++) {
			if(isHonorTile((Tile)nextTiles.elementAt(i))) {
				hasDragons = true;
			} else if(isSpecialTile((Tile)nextTiles.elementAt(i))) {
				hasDead = true;
			} if(isFirstSuitTile((Tile)nextTiles.elementAt(i))) {
				hasFirstSuitTiles = true;
			}
			if(haveSameSuit((Tile)nextTiles.elementAt(i), nextTop) && ((Tile)nextTiles.elementAt(i)).getRank() > nextTop.getRank()) {
				nextTop = (Tile)nextTiles.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean preDeadPoint = false;
			if(ScoreRules.active && nextPile == previousHand) {
				preDeadPoint = true;
			}

			if(suit == lastSuit) {
				// For tiles of the suit that was played first:
				switch(reason) {
				case 2:
					if(rank > nextTop.getRank()) {
						if(isHonorTile(current)) {
							scores[i] -= 17;
						} else if(hasDragons) {
							if(preDeadPoint) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isHonorTile(current)) {
							if(preDeadPoint) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(hasDragons || hasDead || hasFirstSuitTiles) {
							scores[i] += rank;
						} else {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						}
					}
					break;
				case 3:
					if(rank > nextTop.getRank()) {
						if(isSpecialTile(current)) {
							scores[i] -= 17;
						} else if(hasDead) {
							if(preDeadPoint) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isSpecialTile(current)) {
							if(preDeadPoint) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(!hasDead) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						} else {
							scores[i] += rank;
						}
					}
					break;
				case 5:
					if(rank > nextTop.getRank()) {
						if(isHonorTile(current) || isSpecialTile(current) || isFirstSuitTile(current)) {
							scores[i] -= 17;
						} else if(hasDragons || hasDead || hasFirstSuitTiles) {
							if(preDeadPoint) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isHonorTile(current) || isSpecialTile(current)) {
							if(preDeadPoint) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(!hasDragons && !hasDead && !hasFirstSuitTiles) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						} else {
							scores[i] += rank;
						}
					}
					break;
				default:
					break;
				}
			} else {
				// For all other tiles
				if(reason == 2 && isHonorTile(current)) {
					if(preDeadPoint) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(reason == 3 && isSpecialTile(current)) {
					if(preDeadPoint) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(reason == 5 && isFirstSuitTile(current)) {
					if(preDeadPoint) {
						scores[i] -= 16;
					} else {
						scores[i] += rank + 16;
					}
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1))) {
					scores[i] += 10 - rank;
				} else if(rank < 6) {
					scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4)) + suit;
				}
			}
		}

		return scores;
	}
}
