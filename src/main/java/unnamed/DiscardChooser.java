package unnamed;

import java.util.Vector;

public final class DiscardChooser {
	private static DiscardChooser instance;
	private Hand currentHand, partnerHand;
	private Vector nextHands;
	public static int diamondsPlayed = 0;
	public static boolean kingOfHeartsPlayed = false;
	public static int queensPlayed = 0;

	/**
	 * Scores each offered contract from counts over the hand's tiles and returns one of the best
	 * at random. A null or empty contract list returns -100.
	 */
	public static int chooseContract(Hand hand) {
		Vector contracts;
		if((contracts = hand.getBidOptions()) != null) {
			if(contracts.size() > 0) {
				int[] scores = new int[contracts.size()];

				int lowCards = 0, highCards = 0, lowDiamonds = 0, highDiamonds = 0, hearts = 0, kings = 0, aces = 0, twos = 0, threes = 0;
				int tempRank;
				boolean holdsKingOfHearts = false;
				Tile temp;
				for(int i = 0; i < hand.getHand().size(); i++) {
					temp = (Tile)hand.getHand().elementAt(i);
					// A rank below 6 counts toward lowCards; any other rank, including 13 and 14,
					// counts toward highCards.
					if((tempRank = temp.getRank()) < 6) {
						lowCards++;
						if(temp.getSuit() == 1) {
							lowDiamonds++;
						}
					} else {
						highCards++;
						if(temp.getSuit() == 1) {
							highDiamonds++;
						}
					}
					if(temp.getSuit() == 3) {
						hearts++;
						if(temp.getRank() == 13) {
							holdsKingOfHearts = true;
						}
					}
					if(tempRank == 2) {
						twos++;
					} else if(tempRank == 3) {
						threes++;
					} else if(tempRank == 13) {
						kings++;
					} else if(tempRank == 14) {
						aces++;
					}
				}

				for(int i = 0; i < contracts.size(); i++) {
					scores[i] = 0;
					switch(((Integer)contracts.elementAt(i)).intValue()) {
					case 0:
						// A hand of 4 hearts, or 5 when holdsKingOfHearts is false, falls through
						// every branch and keeps a base score of 0.
						if(holdsKingOfHearts) {
							if(hearts >= 6) {
								scores[i] = 5;
							} else if(hearts >= 5) {
								scores[i] = 4;
							} else if(hearts <= 3) {
								scores[i] = -3;
							}
						} else {
							if(hearts >= 5) {
								scores[i] = 3;
							} else if(hearts <= 3) {
								scores[i] = -4;
							}
						}
						// Contract 0 adds the three terms that contracts 3, 4 and 5 use on their
						// own, on top of the hearts bonus shared with contract 2. The last term
						// adds highDiamonds once, while contract 5 subtracts it twice.
						scores[i] += (4 - kings - aces);
						scores[i] += (lowCards - highCards);
						scores[i] += (highCards + lowDiamonds - highDiamonds);
						break;
					case 1:
						scores[i] = highCards - threes - (2 * twos);
						break;
					case 2:
						if(holdsKingOfHearts) {
							if(hearts >= 6) {
								scores[i] = 5;
							} else if(hearts >= 5) {
								scores[i] = 4;
							} else if(hearts <= 3) {
								scores[i] = -3;
							}
						} else {
							if(hearts >= 5) {
								scores[i] = 3;
							} else if(hearts <= 3) {
								scores[i] = -4;
							}
						}
						break;
					case 3:
						scores[i] = 4 - kings - aces;
						break;
					case 4:
						scores[i] = lowCards - highCards;
						break;
					case 5:
						scores[i] = highCards - highDiamonds + lowDiamonds - highDiamonds;
						break;
					default:
						break;
					}
				}

				// Keep every contract that shares the best score and pick one of them at random.
				Vector result = new Vector();
				int best = 0;
				for(int i = 0; i < scores.length; i++) {
					// The first contract always seeds best and the result list, so a best score
					// below zero is still kept; a later, higher score clears the list before it is
					// added.
					if(i == 0 || scores[i] > best) {
						best = scores[i];
						result.removeAllElements();
						result.addElement(contracts.elementAt(i));
					} else if(scores[i] == best) {
						result.addElement(contracts.elementAt(i));
					}
				}

				if(result.size() > 0) {
					// The chosen index is the random value modulo the number of tied
					// contracts, so the draw only ranges over the contracts that share the best
					// score.
					return ((Integer)result.elementAt(Config.random.nextBits() % result.size())).intValue();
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

	public static boolean isKingOfHearts(Tile t) {
		if(t != null && t.getSuit() == 3 && t.getRank() == 13) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isQueen(Tile t) {
		if(t != null && t.getRank() == 12) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDiamond(Tile t) {
		if(t != null && t.getSuit() == 1) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isDeadTile(Tile t, Hand hand, Vector pending) {
		boolean result = true;
		Hand tempHand = hand;
		// Checks the three piles that follow the given hand; if any of them holds the tile's suit,
		// the tile is not treated as dead.
		for(int i = 1; i < 4; i++) {
			tempHand = Table.instance.getNextPile(tempHand);
			if(tempHand.hasSuit(t.getSuit())) {
				result = false;
			}
		}

		int handCount = Tile.filter(hand.getHand(), t.getSuit(), -1).size();
		int pendingCount = Tile.filter(pending, t.getSuit(), -1).size();
		// When the hand and the cards played this round together hold 13 tiles of this suit, the
		// tile counts as dead whatever the other piles hold.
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
	 * Counts the tiles that are neither the king of hearts, a queen nor an ace. The result is true
	 * only when at least one such tile is present and fewer than four ordinary tiles remain; for
	 * example, five tiles with two queens leave three and return true.
	 */
	private static boolean hasFewSpecialTiles(Vector tiles) {
		boolean t = false;
		int offset = tiles.size();
		for(int i = 0; i < tiles.size(); i++) {
			Tile temp = (Tile)tiles.elementAt(i);
			if(isKingOfHearts(temp) || isQueen(temp) || temp.getRank() == 14) {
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
	 * and partnerHand are set for the scoring helpers and cleared before any index is returned.
	 */
	public final int chooseDiscard(Hand hand) {
		Vector validTiles;
		if((validTiles = hand.getPlayOptions()) != null
				&& validTiles.size() != 0) {
			currentHand = hand;
			partnerHand = hand.team.getPartner(hand);

			Vector trickCards = Table.instance.getTableCards();
			Vector roundCards = Table.instance.getRoundCards();

			int numTrickCards = trickCards.size();

			// With a single playable tile there is nothing to weigh, so index 0 is returned at
			// once and the scoring below, including the pile lookups, is skipped.
			if(validTiles.size() == 1) {
				currentHand = null;
				partnerHand = null;
				return 0;
			}

			// Init vector of piles.
			nextHands = new Vector(3);
			Hand tempHand = hand;
			// One pile is collected for each hand still to play: with no cards played this walks
			// three seats past the current hand; with three played it collects none.
			for(int i = numTrickCards; i < 4; i++) {
				tempHand = Table.instance.getNextPile(tempHand);
				nextHands.addElement(tempHand);
			}

			int[] scores = new int[validTiles.size()];

			// One score for each tile.
			switch(Table.instance.getContract()) {
				case 0:
					switch(numTrickCards) {
					case 0:
						scores = scoreComplexLead(validTiles, nextHands, roundCards);
						break;
					case 1:
						scores = scoreComplexSecond(validTiles, trickCards, roundCards);
						break;
					case 2:
						scores = scoreComplexThird(validTiles, trickCards, roundCards);
						break;
					case 3:
						scores = scoreComplexLast(validTiles, trickCards);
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
						Vector oppTiles = Tile.filter(currentHand.team.collectItems(), suit, -1);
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
					switch(numTrickCards) {
					case 0:
						scores = scoreContractLead(validTiles, nextHands, roundCards, Table.instance.getContract());
						break;
					case 1:
						scores = scoreContractSecond(validTiles, trickCards, roundCards, Table.instance.getContract());
						break;
					case 2:
						scores = scoreContractThird(validTiles, trickCards, roundCards, Table.instance.getContract());
						break;
					case 3:
						scores = scoreContractLast(validTiles, trickCards, Table.instance.getContract());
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
			partnerHand = null;
			nextHands = null;
			// nextInt(bound) returns a value from zero up to one less than the tie count, so the
			// pick is always a valid position in indexes. The returned value is an index into the
			// playable tiles, not a tile.
			return ((Integer)indexes.elementAt(Config.random.nextInt(indexes.size()))).intValue();
		} else {
			return -100;
		}
	}

	// Scores the playable tiles when nothing has been played yet; the highest score is discarded.
	private int[] scoreComplexLead(Vector validTiles, Vector nextHands, Vector roundCards) {
		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(((Hand)nextHands.elementAt(0)).team.isFree(current)) {
				scores[i] -= 20;
			} else {
				// A dead tile scores 25 minus its rank only when ScoreRules is active, so lower
				// ranks of a dead suit are preferred for discard.
				if(isDeadTile(current, partnerHand, roundCards) && ScoreRules.partners) {
					scores[i] += 25 - rank;
				} else if(isKingOfHearts(current)) {
					int zone = zoneOf(Tile.create(3, 14), validTiles, roundCards);
					boolean partnerHasSuit = partnerHand.hasSuit(3);
					int numPlayed = Tile.filter(roundCards, 3, -1).size();
					// The king of hearts is thrown only when the ace of hearts is in neither the
					// hand nor the cards played this round, the partner holds no hearts, and exactly
					// 11 hearts have been played.
					if(zone == -1 && !partnerHasSuit && numPlayed == 11) {
						scores[i] += 25;
					} else {
						scores[i] -= 20;
					}
				} else if(suit == 3 && rank > 13) {
					scores[i] += -4 - rank - suit;
				} else if(isQueen(current)) {
					int aceZone = zoneOf(Tile.create(current.getSuit(), 14), validTiles, roundCards);
					int kingZone = zoneOf(Tile.create(current.getSuit(), 13), validTiles, roundCards);
					boolean partnerHasSuit = partnerHand.hasSuit(current.getSuit());
					int numPlayed = Tile.filter(roundCards, current.getSuit(), -1).size();
					// A queen is thrown when the ace and king of its suit are absent, the partner
					// holds none of the suit, and either 11 cards of the suit have been played or
					// exactly 10 are; any other case scores -16.
					if((aceZone != -1 && kingZone != -1) || partnerHasSuit || numPlayed != 11) {
						if(aceZone == -1 && kingZone == -1 && partnerHasSuit == false && numPlayed == 10) {
							scores[i] += 25; // Throw the tile
						} else {
							scores[i] -= 16;
						}
					} else {
						scores[i] += 25; // Throw the tile
					}
				} else if(rank > 12) {
					scores[i] += -4 - rank;
				} else if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1)) && !isKingOfHearts(current)) {
					scores[i] = 10 - rank;
				} else if(rank < 6) {
					// The standard score grows with rank for low ranks and with 13 minus rank for
					// high lowDiamonds, less one point for every four tiles held in the suit. For
					// example, rank 4 of suit 1 with 8 tiles in the suit scores 4 + 1 + 1 = 6.
					scores[i] += rank + (3 - ((sameSuitTiles.size()) / 4)) + suit;
				} else {
					scores[i] += (13 - rank) + (3 - ((sameSuitTiles.size()) / 4)) + suit;
				}
			}
		}

		return scores;
	}

	private int[] scoreComplexSecond(Vector validTiles, Vector trickCards, Vector roundCards) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		// This looks up the pile for the best played tile without keeping it, so the lookup can
		// only fail on an out-of-range index.
		trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		// highestLead starts as the first played tile and is raised to any higher tile of that same
		// suit, so it ends as the highest tile of the lead suit.
		Tile highestLead = (Tile)trickCards.firstElement();

		// The lead suit is taken from the first played card, so the played list must not be empty
		// here; firstElement fails on an empty Vector.
		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(isDeadTile(current, currentHand, roundCards)) {
				scores[i] -= 18;
			} else if(currentHand.team.isFree(current) && ScoreRules.partners) {
				scores[i] -= 18;
			} else if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				if(rank > highestLead.getRank() && (isKingOfHearts(current) || trickHasKingOfHearts || isQueen(current) || trickHasQueen || isDiamond(current) || trickHasDiamond)) {
					scores[i] += -1 - rank;
				} else if(isKingOfHearts(current) || isQueen(current) || isDiamond(current)) {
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
				if(((isKingOfHearts(current) || isQueen(current)) && highestLead.getRank() > 8)) {
					scores[i] += 20;
				} else if(isDiamond(current)) {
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

	private int[] scoreComplexThird(Vector validTiles, Vector trickCards, Vector roundCards) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		Hand winningPile = (Hand)trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		Tile highestLead = (Tile)trickCards.firstElement();

		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		Hand nextPile = Table.instance.getNextPile(currentHand);

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean partnerWinning = false;
			// partnerWinning holds only when ScoreRules.partners is set and the pile holding the
			// best played tile is the partner's hand; it turns several throw scores into keep
			// scores.
			if(ScoreRules.partners && winningPile == partnerHand) {
				partnerWinning = true;
			}

			if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				int aceZone = zoneOf(Tile.create(leadSuit, 14), validTiles, roundCards);
				int kingZone = zoneOf(Tile.create(leadSuit, 13), validTiles, roundCards);
				int numPlayed = Tile.filter(roundCards, leadSuit, -1).size();
				boolean nextHasSuit = nextPile.hasSuit(leadSuit);
				// Throws are only taken at 11 or 12 played cards of the lead suit, and only when
				// the next pile holds the suit or partnerWinning is false.
				if(numPlayed == 11 && (nextHasSuit || !partnerWinning) && current.getSuit() == leadSuit && isKingOfHearts(current) && aceZone == -1) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 12 && (nextHasSuit || !partnerWinning) && isKingOfHearts(current) && aceZone == -1) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 11 && (nextHasSuit || !partnerWinning) && current.getSuit() == leadSuit && (isQueen(current)) && (aceZone == -1 || kingZone == -1)) {
					scores[i] += 25; // throw the tile
				} else if(numPlayed == 12 && (nextHasSuit || !partnerWinning) && (isQueen(current)) && (aceZone == -1 || kingZone == -1)) {
					scores[i] += 25; // Also throw the tile
				} else if(rank > highestLead.getRank()) {
					if(!isKingOfHearts(current) && !isQueen(current)) {
						if(isDiamond(current)) {
							scores[i] = -1 - rank;
						} else if(trickHasKingOfHearts || trickHasQueen || trickHasDiamond) {
							if(partnerWinning) {
								scores[i] = -1 - rank;
							} else {
								// Scores above 15 outrank every standard score, so a penalty card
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
					if(!isKingOfHearts(current) && !isQueen(current) && !isDiamond(current)) {
						scores[i] = rank;
					} else {
						if(partnerWinning) {
							// Equals -13, a keep score for a penalty card of the lead suit that
							// cannot beat the top while partnerWinning holds.
							scores[i] = -4 - 9;
						} else {
							scores[i] = 15 + current.getRank() + current.getSuit();
						}
					}
				}
			} else {
				// For all other tiles
				if((isKingOfHearts(current) || isQueen(current) || isDiamond(current))) {
					if(partnerWinning) {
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

	private int[] scoreComplexLast(Vector validTiles, Vector trickCards) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		Hand winningPile = (Hand)trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		Tile highestLead = (Tile)trickCards.firstElement();

		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean partnerWinning = false;
			if(ScoreRules.partners && winningPile == partnerHand) {
				partnerWinning = true;
			}

			if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				if(rank > highestLead.getRank()) {
					if(!isKingOfHearts(current) && !isQueen(current) && !isDiamond(current)) {
						if(trickHasKingOfHearts || trickHasQueen || trickHasDiamond) {
							if(partnerWinning) {
								// Here partnerWinning raises the score of a beating tile to rank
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
					if(!isKingOfHearts(current) && !isQueen(current)) {
						if(trickHasKingOfHearts || trickHasQueen || trickHasDiamond) {
							scores[i] += rank;
						} else {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						}
					} else {
						if(partnerWinning) {
							scores[i] -= 20;
						} else {
							scores[i] += 15 + current.getRank();
						}
					}
				}
			} else {
				// For all other tiles
				if(isKingOfHearts(current) || isQueen(current)) {
					if(partnerWinning) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(isDiamond(current)) {
					if(partnerWinning) {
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

	private int[] scoreContractLead(Vector validTiles, Vector trickCards, Vector roundCards, int contract) {
		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank();
			int suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(((Hand)trickCards.elementAt(0)).team.isFree(current)) {
				scores[i] -= 20;
			} else {
				if(isDeadTile(current, partnerHand, roundCards) && ScoreRules.partners) {
					scores[i] += 25 - rank;
				} else {
					switch(contract) {
					case 2:
						if(isKingOfHearts(current)) {
							// For contract 2 the king of hearts is weighed against
							// Tile.ACE_OF_HEARTS, the same card the basic scoring creates.
							int zone = zoneOf(Tile.ACE_OF_HEARTS, validTiles, roundCards);
							boolean partnerHasSuit = partnerHand.hasSuit(3);
							int numPlayed = Tile.filter(roundCards, 3, -1).size();
							if(zone == -1 && !partnerHasSuit && numPlayed == 11) {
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
						if(isQueen(current)) {
							int aceZone = zoneOf(Tile.create(current.getSuit(), 14), validTiles, roundCards);
							int kingZone = zoneOf(Tile.create(current.getSuit(), 13), validTiles, roundCards);
							boolean partnerHasSuit = partnerHand.hasSuit(current.getSuit());
							int numPlayed = Tile.filter(roundCards, current.getSuit(), -1).size();
							if((aceZone != -1 && kingZone != -1) || partnerHasSuit || numPlayed != 11) {
								if(aceZone == -1 && kingZone == -1 && partnerHasSuit == false && numPlayed == 10) {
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
						if(isDiamond(current)) {
							// With no diamond played yet a diamond scores -70, well below every
							// other score here, so it is discarded only when nothing else remains.
							switch(diamondsPlayed) {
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
						// Unlike the contract-specific branches, the default excludes the king of
						// hearts from the few-penalty-cards rule.
						if(hasFewSpecialTiles(Tile.filter(validTiles, current.getSuit(), -1)) && !isKingOfHearts(current)) {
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

	private int[] scoreContractSecond(Vector validTiles, Vector trickCards, Vector roundCards, int contract) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		Tile highestLead = (Tile)trickCards.firstElement();

		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			if(isDeadTile(current, currentHand, roundCards)) {
				scores[i] -= 18;
			} else if(currentHand.team.isFree(current) && ScoreRules.partners) {
				scores[i] -= 18;
			} else if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				if(rank > highestLead.getRank() && (isKingOfHearts(current) || trickHasKingOfHearts || isQueen(current) || trickHasQueen || isDiamond(current) || trickHasDiamond)) {
					scores[i] += -1 - rank;
				} else if(isKingOfHearts(current) || isQueen(current) || isDiamond(current)) {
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
				// The branches below all test suit == leadSuit, but the enclosing else already
				// ruled that out, so only their else-if parts can score here.
				switch(contract) {
				case 2:
					if(suit == leadSuit) {
						if(rank > highestLead.getRank() && (isKingOfHearts(current) || trickHasKingOfHearts)) {
							scores[i] += -1 - rank;
						} else if(isKingOfHearts(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isKingOfHearts(current) && highestLead.getRank() > 8) {
						scores[i] += 20;
					}
					break;
				case 3:
					if(suit == leadSuit) {
						if(rank > highestLead.getRank() && (isQueen(current) || trickHasQueen)) {
							scores[i] += -1 - rank;
						} else if(isQueen(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isQueen(current) && highestLead.getRank() > 8) {
						scores[i] += 20;
					}
					break;
				case 5:
					if(suit == leadSuit) {
						if(rank > highestLead.getRank() && (isDiamond(current) || trickHasDiamond)) {
							scores[i] += -1 - rank;
						} else if(isDiamond(current)) {
							scores[i] += 25;
						} else if(rank < 6) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4)) + suit;
						} else {
							scores[i] += (13 - rank) + (3 - (sameSuitTiles.size() / 4));
						}
					} else if(isDiamond(current)) {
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

	private int[] scoreContractThird(Vector validTiles, Vector trickCards, Vector roundCards, int contract) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		Hand winningPile = (Hand)trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		Tile highestLead = (Tile)trickCards.firstElement();

		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		Hand nextPile = Table.instance.getNextPile(currentHand);

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean partnerWinning = false;
			if(ScoreRules.partners && winningPile == partnerHand) {
				partnerWinning = true;
			}

			if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				int aceZone = zoneOf(Tile.create(leadSuit, 14), validTiles, roundCards);
				int kingZone = zoneOf(Tile.create(leadSuit, 13), validTiles, roundCards);
				int numPlayed = Tile.filter(roundCards, leadSuit, -1).size();
				boolean nextHasSuit = nextPile.hasSuit(leadSuit);
				switch(contract) {
				case 2:
					if(numPlayed == 11 && (nextHasSuit || !partnerWinning) && current.getSuit() == leadSuit && isKingOfHearts(current) && aceZone == -1) {
						scores[i] += 25; // throw the tile
					} else if(numPlayed == 12 && (nextHasSuit || !partnerWinning) && isKingOfHearts(current) && aceZone == -1) {
						scores[i] += 25; // throw the tile
					} else if(rank > highestLead.getRank()) {
						if(isKingOfHearts(current)) {
							scores[i] = -17;
						} else if(trickHasKingOfHearts) {
							if(partnerWinning) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isKingOfHearts(current)) {
							if(partnerWinning) {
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
					if(numPlayed == 11 && (nextHasSuit || !partnerWinning) && current.getSuit() == leadSuit && (isQueen(current)) && (aceZone == -1 || kingZone == -1)) {
						scores[i] += 25; // throw the tile
					} else if(numPlayed == 12 && (nextHasSuit || !partnerWinning) && (isQueen(current)) && (aceZone == -1 || kingZone == -1)) {
						scores[i] += 25; // Also throw the tile
					} else if(rank > highestLead.getRank()) {
						if(isQueen(current)) {
							scores[i] = -17;
						} else if(trickHasQueen) {
							if(partnerWinning) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isQueen(current)) {
							if(partnerWinning) {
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
					// For contract 4 with partnerWinning, a lead-suit tile exactly one rank above
					// the current top is thrown.
					if(partnerWinning && current.getSuit() == leadSuit && current.getRank() == highestLead.getRank() + 1) {
						scores[i] += 25; // throw the tile
					} else if(rank > highestLead.getRank()) {
						scores[i] = 11 - rank;
					} else {
						scores[i] = rank;
					}
					break;
				case 5:
					if(rank > highestLead.getRank()) {
						if(isDiamond(current)) {
							scores[i] = -1 - rank;
						} else if(trickHasDiamond) {
							if(partnerWinning) {
								scores[i] = -1 - rank;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = 11 - rank;
						}
					} else {
						if(isDiamond(current)) {
							if(partnerWinning) {
								scores[i] = -13;
							} else {
								scores[i] = 15 + current.getRank() + current.getSuit();
							}
						} else {
							scores[i] = rank;
						}
					}
					break;
				// Contracts without a case leave lead-suit tiles at 0, so only off-suit tiles are
				// ranked.
				default:
					break;
				}
			} else {
				// For all other tiles
				if((isKingOfHearts(current) || isQueen(current) || isDiamond(current))) {
					if(partnerWinning) {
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
	 * Scoring used when three cards have been played in a single contract; the played
	 * list must not be empty.
	 */
	private int[] scoreContractLast(Vector validTiles, Vector trickCards, int contract) {
		boolean trickHasKingOfHearts = false, trickHasQueen = false, trickHasDiamond = false;
		Vector trickPiles = Table.instance.getTablePiles();

		Hand winningPile = (Hand)trickPiles.elementAt(ScoreRules.indexOfBest(trickCards));
		Tile highestLead = (Tile)trickCards.firstElement();

		int leadSuit = firstTileSuit(trickCards);
		for(int i = 0; i < trickCards.size(); i++) {
			if(isKingOfHearts((Tile)trickCards.elementAt(i))) {
				trickHasKingOfHearts = true;
			} else if(isQueen((Tile)trickCards.elementAt(i))) {
				trickHasQueen = true;
			} if(isDiamond((Tile)trickCards.elementAt(i))) {
				trickHasDiamond = true;
			}
			if(haveSameSuit((Tile)trickCards.elementAt(i), highestLead) && ((Tile)trickCards.elementAt(i)).getRank() > highestLead.getRank()) {
				highestLead = (Tile)trickCards.elementAt(i);
			}
		}

		int[] scores = new int[validTiles.size()];
		for(int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			Tile current = (Tile)validTiles.elementAt(i);
			int rank = current.getRank(), suit = current.getSuit();
			Vector sameSuitTiles = Tile.filter(validTiles, suit, -1);

			boolean partnerWinning = false;
			if(ScoreRules.partners && winningPile == partnerHand) {
				partnerWinning = true;
			}

			if(suit == leadSuit) {
				// For tiles of the suit that was played first:
				switch(contract) {
				case 2:
					if(rank > highestLead.getRank()) {
						if(isKingOfHearts(current)) {
							scores[i] -= 17;
						} else if(trickHasKingOfHearts) {
							if(partnerWinning) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isKingOfHearts(current)) {
							if(partnerWinning) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(trickHasKingOfHearts || trickHasQueen || trickHasDiamond) {
							scores[i] += rank;
						} else {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						}
					}
					break;
				case 3:
					if(rank > highestLead.getRank()) {
						if(isQueen(current)) {
							scores[i] -= 17;
						} else if(trickHasQueen) {
							if(partnerWinning) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isQueen(current)) {
							if(partnerWinning) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(!trickHasQueen) {
							scores[i] += rank + (3 - (sameSuitTiles.size() / 4));
						} else {
							scores[i] += rank;
						}
					}
					break;
				case 5:
					if(rank > highestLead.getRank()) {
						if(isKingOfHearts(current) || isQueen(current) || isDiamond(current)) {
							scores[i] -= 17;
						} else if(trickHasKingOfHearts || trickHasQueen || trickHasDiamond) {
							if(partnerWinning) {
								scores[i] += rank + 9;
							} else {
								scores[i] += (rank - 13);
							}
						}
					} else {
						if(isKingOfHearts(current) || isQueen(current)) {
							if(partnerWinning) {
								scores[i] -= 20;
							} else {
								scores[i] += 15 + current.getRank();
							}
						} else if(!trickHasKingOfHearts && !trickHasQueen && !trickHasDiamond) {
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
				if(contract == 2 && isKingOfHearts(current)) {
					if(partnerWinning) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(contract == 3 && isQueen(current)) {
					if(partnerWinning) {
						scores[i] -= 20;
					} else {
						scores[i] += 15 + current.getRank();
					}
				} else if(contract == 5 && isDiamond(current)) {
					if(partnerWinning) {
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
