package dev.zendera.artificersalmanac.client;

/** One cell of the material grid: its material id, screen x and content y. */
record MaterialCell(String id, int cx, int cy) {}
