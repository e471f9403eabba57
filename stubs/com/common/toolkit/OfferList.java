package com.common.toolkit;

/**
 * Stand-in for the maker's catalogue of other games, listed by the exit dialog: made-up names and
 * packages only.
 */
public class OfferList
{
	public static int count = 3;
	public static String[] names = { "Sample Puzzle", "Sample Blocks", "Sample Cards" };
	public static String[] packages = { "com.example.samplepuzzle", "com.example.sampleblocks", "com.example.samplecards" };
}
