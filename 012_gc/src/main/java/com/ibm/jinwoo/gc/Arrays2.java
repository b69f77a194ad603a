/*
 * Sorts two parallel rows by the values in the first row, and repeats every swap on the second row
 * so each row-1 entry stays beside its row-0 key. The public sort methods pass the whole first row
 * to a recursive three-way quicksort. That quicksort picks a pivot by median-of-three, gathers
 * keys equal to the pivot at both ends of the range, moves them into the middle with vecswap, and
 * recurses on the smaller and larger parts.
 */
package com.ibm.jinwoo.gc;

public class Arrays2
{

    /**
     * Returns whichever of x, y and z holds the middle value; e.g. values 5, 1, 3 at x, y, z give
     * z.
     */
    private static int med3(int a[], int x, int y, int z)
    {
        return a[x] < a[y] ? a[y] < a[z] ? y : a[x] < a[z] ? z : x : a[y] > a[z] ? y : a[x] > a[z] ? z : x;
    }

    private static int med3(long a[], int x, int y, int z)
    {
        return a[x] < a[y] ? a[y] < a[z] ? y : a[x] < a[z] ? z : x : a[y] > a[z] ? y : a[x] > a[z] ? z : x;
    }

    public Arrays2()
    {
    }

    /**
     * Sorts in place on the given rows; row 1 must be at least as long as row 0, and an empty
     * outer array throws.
     */
    public static void sort(int input[][])
    {
        int inputClone[][] = input;
        sort1(inputClone, 0, inputClone[0].length);
    }

    public static void sort(long input[][])
    {
        long inputClone[][] = input;
        sort1(inputClone, 0, inputClone[0].length);
    }

    private static void sort1(int x[][], int off, int len)
    {
        int b;
        int c;
        int d;
        int m;
        // Ranges shorter than 7 use insertion sort, moving each key left past larger keys and
        // carrying its row-1 partner along.
        if(len < 7)
        {
            for(m = off; m < len + off; m++)
            {
                int j;
                int n;
                for(n = m; n > off && x[0][n - 1] > x[0][n]; n = j)
                {
                    swap(x[0], n, n - 1);
                    swap(x[1], n, n - 1);
                    j = n - 1;
                }

            }

            return;
        }
        // Length 7 uses the middle element as the pivot, longer ranges use the median of first,
        // middle and last, and above 40 each of those three is itself a median of three points
        // len/8 apart, e.g. len 80 gives s = 10.
        m = off + len / 2;
        if(len > 7)
        {
            int l = off;
            int n = (off + len) - 1;
            if(len > 40)
            {
                int s = len / 8;
                l = med3(x[0], l, l + s, l + 2 * s);
                m = med3(x[0], m - s, m, m + s);
                n = med3(x[0], n - 2 * s, n - s, n);
            }
            m = med3(x[0], l, m, n);
        }
        int v = x[0][m];
        d = b = off;
        int z;
        int t;
        int s;
        // b scans up and c scans down; keys equal to v are parked below d on the left and above z
        // on the right, so when b passes c, [d,b) holds smaller keys and (c,z] holds larger ones.
        for(c = z = (off + len) - 1; ; c--)
        {
            for(; b <= c && x[0][b] <= v; b++)
                if(x[0][b] == v)
                {
                    swap(x[0], d, b);
                    swap(x[1], d, b);
                    d++;
                }

            for(; c >= b && x[0][c] >= v; c--)
                if(x[0][c] == v)
                {
                    swap(x[0], c, z);
                    swap(x[1], c, z);
                    z--;
                }

            if(b > c)
                break;
            swap(x[0], b, c);
            swap(x[1], b, c);
            b++;
        }

        // Swaps the parked equal-key blocks into the middle; t is the shorter of a block and its
        // neighbouring region, so only that many swaps are needed.
        s = off + len;
        t = Math.min(d - off, b - d);
        vecswap(x[0], off, b - t, t);
        vecswap(x[1], off, b - t, t);
        t = Math.min(z - c, s - z - 1);
        vecswap(x[0], b, s - t, t);
        vecswap(x[1], b, s - t, t);
        // Recurses only on the strictly smaller and strictly larger parts, because keys equal to
        // the pivot are already in their final place.
        if((t = b - d) > 1)
            sort1(x, off, t);
        if((t = z - c) > 1)
            sort1(x, s - t, t);
    }

    /**
     * Same steps as the int version, with long keys and pivot.
     */
    private static void sort1(long x[][], int off, int len)
    {
        int b;
        int c;
        int d;
        int m;
        if(len < 7)
        {
            for(m = off; m < len + off; m++)
            {
                int j;
                int n;
                for(n = m; n > off && x[0][n - 1] > x[0][n]; n = j)
                {
                    swap(x[0], n, n - 1);
                    swap(x[1], n, n - 1);
                    j = n - 1;
                }

            }

            return;
        }
        m = off + len / 2;
        if(len > 7)
        {
            int l = off;
            int n = (off + len) - 1;
            if(len > 40)
            {
                int s = len / 8;
                l = med3(x[0], l, l + s, l + 2 * s);
                m = med3(x[0], m - s, m, m + s);
                n = med3(x[0], n - 2 * s, n - s, n);
            }
            m = med3(x[0], l, m, n);
        }
        long v = x[0][m];
        d = b = off;
        int z;
        int t;
        int s;
        for(c = z = (off + len) - 1; ; c--)
        {
            for(; b <= c && x[0][b] <= v; b++)
                if(x[0][b] == v)
                {
                    swap(x[0], d, b);
                    swap(x[1], d, b);
                    d++;
                }

            for(; c >= b && x[0][c] >= v; c--)
                if(x[0][c] == v)
                {
                    swap(x[0], c, z);
                    swap(x[1], c, z);
                    z--;
                }

            if(b > c)
                break;
            swap(x[0], b, c);
            swap(x[1], b, c);
            b++;
        }

        s = off + len;
        t = Math.min(d - off, b - d);
        vecswap(x[0], off, b - t, t);
        vecswap(x[1], off, b - t, t);
        t = Math.min(z - c, s - z - 1);
        vecswap(x[0], b, s - t, t);
        vecswap(x[1], b, s - t, t);
        if((t = b - d) > 1)
            sort1(x, off, t);
        if((t = z - c) > 1)
            sort1(x, s - t, t);
    }

    private static void swap(int a[], int x, int y)
    {
        int t = a[x];
        a[x] = a[y];
        a[y] = t;
    }

    private static void swap(long a[], int x, int y)
    {
        long t = a[x];
        a[x] = a[y];
        a[y] = t;
    }

    /**
     * Exchanges a[x..x+n) with a[y..y+n) pair by pair; n of zero does nothing.
     */
    private static void vecswap(int a[], int x, int y, int n)
    {
        for(int i = 0; i < n; i++)
        {
            swap(a, x, y);
            x++;
            y++;
        }

    }

    private static void vecswap(long a[], int x, int y, int n)
    {
        for(int i = 0; i < n; i++)
        {
            swap(a, x, y);
            x++;
            y++;
        }

    }
}
